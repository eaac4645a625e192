/*
 * Turns XML result documents into data for the SDK's screens. parseApps walks the document once
 * with a pull parser. Top-level status tags go into a map the instance keeps. Each app element
 * becomes an AdSettings, which is added to the returned list and remembered for getAppRows.
 * getAppRows turns the remembered AdSettings into plain string maps keyed for the list screens, so
 * it reflects only the latest non-empty parse.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.galvetia.appc.sdk.android.util.Logger;

import org.xmlpull.v1.XmlPullParser;

public final class ResultParser
{
	public static final Logger resultLogger = new Logger("appC-RESULT");

	private Context			 context				   = null;
	/**
	 * Grows by one for each pull event in every parseApps call on this instance; nothing here
	 * resets it.
	 */
	private int 			 parseEventCount		   = 0;
	/**
	 * Holds the list from the latest parse of non-empty input; getAppRows reads only this.
	 */
	private ItemListHolder   appList 				   = new ItemListHolder();
	/**
	 * Never cleared. Each parse overwrites the keys it finds and leaves the rest from earlier
	 * parses, so a later document without a gid tag keeps the old gid.
	 */
	private HashMap          statusMap                 = new HashMap();

	public ResultParser(Context context)
	{
		this.context = context;
	}

	public final ArrayList parseApps(String strApp)
	{
		ArrayList appItems = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();

		// Null or empty input returns a fresh empty list and leaves appList and statusMap from
		// earlier parses untouched.
		if (strApp != null && !strApp.equals(""))
		{
			try
			{
				parser.setInput(new StringReader(strApp));

				int eventType = parser.getEventType();
				AdSettings currentApp = null;

				// Each pass handles one event and then advances with next(). After a branch calls
				// nextText(), the parser already sits on that element's end tag. next() therefore
				// moves past it, and the END_TAG case never sees text-only elements.
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					parseEventCount++;

					String name = null;
					switch (eventType)
					{
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							name = parser.getName();

							// Status tags are matched by name wherever they appear, even inside an
							// app element. Their text replaces any earlier value under the same
							// key.
							if (name.equals("status"))
							{
								statusMap.put("status", parser.nextText());
							}
							else if (name.equals("status_msg"))
							{
								statusMap.put("status_msg", parser.nextText());
							}
							else if (name.equals("action"))
							{
								statusMap.put("action", parser.nextText());
							}
							else if (name.equals("gid"))
							{
								statusMap.put("gid", parser.nextText());
							}
							else if (name.equals("from_app"))
							{
								statusMap.put("from_app", parser.nextText());
							}
							else if (name.equals("dialog"))
							{
								statusMap.put("dialog", parser.nextText());
							}
							else if (name.equals("dialog_msg"))
							{
								statusMap.put("dialog_msg", parser.nextText());
							}
							else if (name.equals("dialog_link"))
							{
								statusMap.put("dialog_link", parser.nextText());
							}
							else if (name.equals("dialog_link_target"))
							{
								statusMap.put("dialog_link_target", parser.nextText());
							}
							else if (name.equals("dialog_link_by_finish"))
							{
								statusMap.put("dialog_link_by_finish", parser.nextText());
							}
							else if (name.equals("dialog_cache_second"))
							{
								statusMap.put("dialog_cache_second", parser.nextText());
							}
							else if (name.equals("command"))
							{
								statusMap.put("command", parser.nextText());
							}
							else if (name.equals("intent_name"))
							{
								statusMap.put("intent_name", parser.nextText());
							}
							else if (name.equals("install_package"))
							{
								statusMap.put("install_package", parser.nextText());
							}
							else if (name.equals("update_package"))
							{
								statusMap.put("update_package", parser.nextText());
							}
							else if (name.equals("delete_package"))
							{
								statusMap.put("delete_package", parser.nextText());
							}
							else if (name.equals("reinstall_flag"))
							{
								statusMap.put("reinstall_flag", parser.nextText());
							}
							else if (name.equals("target_package"))
							{
								statusMap.put("target_package", parser.nextText());
							}
							else if (name.equals("schema"))
							{
								statusMap.put("schema", parser.nextText());
							}
							else if (name.equals("type"))
							{
								statusMap.put("type", parser.nextText());
							}
							else if (name.equals("list_mode"))
							{
								statusMap.put("list_mode", parser.nextText());
							}
							else if (name.equals("list_title"))
							{
								statusMap.put("list_title", parser.nextText());
							}
							else if (name.equals("ranking_name"))
							{
								statusMap.put("ranking_name", parser.nextText());
							}
							else if (name.equals("ranking_description"))
							{
								statusMap.put("ranking_description", parser.nextText());
							}

							// This chain is separate from the status chain above. The two name
							// sets share no entry, so each tag's text is read at most once.
							if (name.equals("app"))
							{
								// A new AdSettings starts at each app tag. Tags before the first
								// app tag skip this chain because currentApp is still null.
								currentApp = new AdSettings();
							}
							else if (currentApp != null)
							{
								// XML tags go to AdSettings setters of other names, e.g. app_id is
								// kept with setContent and app_rank with setTitle. getAppRows
								// reads them back with the matching getters, so any change here
								// must be mirrored there.
								if (name.equals("app_rank"))
								{
									currentApp.setTitle(parser.nextText());
								}
								else if (name.equals("app_id"))
								{
									currentApp.setContent(parser.nextText());
								}
								else if (name.equals("app_name"))
								{
									currentApp.setMoment(parser.nextText());
								}
								else if (name.equals("app_image"))
								{
									currentApp.setAuthor(parser.nextText());
								}
								else if (name.equals("app_version"))
								{
									currentApp.setLink(parser.nextText());
								}
								else if (name.equals("app_price"))
								{
									currentApp.setRanking(parser.nextText());
								}
								else if (name.equals("app_rating"))
								{
									currentApp.setSubtitle(parser.nextText());
								}
								else if (name.equals("app_description"))
								{
									currentApp.setNote(parser.nextText());
								}
								else if (name.equals("app_moment"))
								{
									currentApp.setTag(parser.nextText());
								}
								else if (name.equals("ad_apps_id"))
								{
									currentApp.setPrice(parser.nextText());
								}
								else if (name.equals("app_type"))
								{
									currentApp.setRating(parser.nextText());
								}
								else if (name.equals("app_am_category"))
								{
									currentApp.setType(parser.nextText());
								}
								else if (name.equals("content_id"))
								{
                                    currentApp.setName(parser.nextText());
								}
								else if (name.equals("content_url"))
								{
                                    currentApp.setUrl(parser.nextText());
								}
								else if (name.equals("content_author"))
								{
                                    currentApp.setIconUrl(parser.nextText());
								}
								else if (name.equals("content_promo_txt"))
								{
                                    currentApp.setDescription(parser.nextText());
								}
								else if (name.equals("content_body"))
								{
                                    currentApp.setPackageName(parser.nextText());
								}
								else if (name.equals("content_date"))
								{
                                    currentApp.setCategory(parser.nextText());
								}
							}
							break;
						case XmlPullParser.END_TAG:
							name = parser.getName();
							// Only app is handled here, since it is the one element not consumed
							// by nextText(). A closing app tag with no opening one leaves
							// currentApp null, and the resulting exception ends the loop.
							if (name.equals("app"))
							{
								currentApp.setState(AdSettings.STATE_ACTIVE);
								appItems.add(currentApp);
							}
							break;
						case XmlPullParser.TEXT:
							break;
					}

					eventType = parser.next();
				}
			}
			catch (Exception e)
			{
				// Malformed XML or any other error during the walk is printed and stops it; apps
				// completed before the error are still stored and returned.
				e.printStackTrace();
			}

			// Stores the same list object that is returned, so a caller changing that list also
			// changes what getAppRows sees.
			appList.items = appItems;
		}
		else
		{
			appItems = new ArrayList();
		}

		return appItems;
	}

	public final HashMap getStatusMap()
	{
		// Returns the instance's own map, not a copy, so it shows values gathered from every parse
		// done so far.
		return this.statusMap;
	}

	/**
	 * Rows reflect the last parseApps call that had non-empty input; each call builds a new list
	 * of new maps.
	 */
	public final List getAppRows()
	{
		ItemListHolder itemList = appList;
        ArrayList items = new ArrayList();

		// The first pass rebuilds maps keyed by the XML tag names, using the AdSettings getters.
		for (int i = 0; i < itemList.items.size(); i++)
		{
			HashMap item = new HashMap();
			
            item.put("app_rank", ((AdSettings) itemList.items.get(i)).getTitle());
            item.put("app_id", ((AdSettings) itemList.items.get(i)).getContent());
            item.put("app_name", ((AdSettings) itemList.items.get(i)).getMoment());
            item.put("app_image", ((AdSettings) itemList.items.get(i)).getAuthor());
            item.put("app_version", ((AdSettings) itemList.items.get(i)).getLink());
            item.put("app_price", ((AdSettings) itemList.items.get(i)).getRanking());
            item.put("app_rating", ((AdSettings) itemList.items.get(i)).getSubtitle());
            item.put("app_description", ((AdSettings) itemList.items.get(i)).getNote());
            item.put("app_moment", ((AdSettings) itemList.items.get(i)).getTag());
            // parseApps calls no setter for this key or the next four, so they hold whatever
            // AdSettings has by default. The second pass drops them, along with app_version.
            item.put("app_developer", ((AdSettings) itemList.items.get(i)).getBanner());
            item.put("app_screenshot", ((AdSettings) itemList.items.get(i)).getLabel());
            item.put("app_ratingcount", ((AdSettings) itemList.items.get(i)).getFooter());
            item.put("app_download", ((AdSettings) itemList.items.get(i)).getExtra());
            item.put("app_size", ((AdSettings) itemList.items.get(i)).getFooterText());
            item.put("ad_apps_id", ((AdSettings) itemList.items.get(i)).getPrice());
            item.put("app_type", ((AdSettings) itemList.items.get(i)).getRating());
            item.put("app_category", ((AdSettings) itemList.items.get(i)).getType());
            item.put("content_id", ((AdSettings) itemList.items.get(i)).getName());
			item.put("content_body", ((AdSettings) itemList.items.get(i)).getPackageName());
			item.put("content_url", ((AdSettings) itemList.items.get(i)).getUrl());
			item.put("content_author", ((AdSettings) itemList.items.get(i)).getIconUrl());
			item.put("content_promo_txt", ((AdSettings) itemList.items.get(i)).getDescription());
			item.put("content_date", ((AdSettings) itemList.items.get(i)).getCategory());

			items.add(item);
		}

		// The second pass renames keys for the list screens. For example, an app_id of a.b.c goes
		// through setContent and getContent to "app_id", then to "package" here, which
		// AppItemClickListener sends as target_package.
		List retVal = (List) new ArrayList();

		for (int i = 0; i < items.size(); i++)
		{
			HashMap item = (HashMap) items.get(i);

			HashMap map = new HashMap();

			map.put("package", (String) item.get("app_id"));
			map.put("title", (String) item.get("app_name"));
			map.put("description", (String) item.get("app_description"));
			map.put("icon_url", (String) item.get("app_image"));
			map.put("price", (String) item.get("app_price"));
			map.put("rating", (String) item.get("app_rating"));
			map.put("moment", (String) item.get("app_moment"));

            map.put("rank", (String) item.get("app_rank"));
            map.put("type", (String) item.get("app_type"));
            map.put("category", (String) item.get("app_category"));
            map.put("ad_apps_id", (String) item.get("ad_apps_id"));

			map.put("content_url", (String) item.get("content_url"));
			map.put("content_body", (String) item.get("content_body"));
			map.put("content_id", (String) item.get("content_id"));
			map.put("content_promo_txt", (String) item.get("content_promo_txt"));
			map.put("content_date", (String) item.get("content_date"));
			map.put("content_author", (String) item.get("content_author"));


			retVal.add(map);
		}

		return retVal;
	}
}
