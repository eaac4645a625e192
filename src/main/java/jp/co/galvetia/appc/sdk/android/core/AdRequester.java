package jp.co.galvetia.appc.sdk.android.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.galvetia.appc.sdk.android.DatabaseHelper;
import jp.co.galvetia.appc.sdk.android.ResultParser;
import jp.co.galvetia.appc.sdk.android.util.Logger;
import jp.co.galvetia.appc.sdk.android.util.MultipartUploader;

import org.apache.http.message.BasicNameValuePair;

/**
 * This app's side of the ad service: its ID, kept in step with the other apps that hold this code,
 * the user's agreement, and the requests to the ad server. The state lives in the
 * SharedPreferences named AppConfig.PREFS_NAME, so every AdRequester of the app reads the same.
 */
public final class AdRequester {
	private static final Logger logger = new Logger("appC-REQUESTER");

	/**
	 * Set while an ID cycle started by prepare() runs, so that only one runs at a time.
	 */
	private static boolean cycleRunning = false;

	public final Context context;

	/**
	 * Sent with every request. "gid" is this app's own ID, or a new one when it holds none.
	 */
	public HashMap params;

	/**
	 * The answer to the last request.
	 */
	public ResultParser response;

	private final SharedPreferences prefs;

	private AdRequester(Context context) {
		// The application context, so a requester that is kept does not hold on to the caller's
		// activity.
		this.context = context.getApplicationContext();
		this.prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		this.response = new ResultParser(this.context);
		// params is built only here and in resetState. After the gid changes, resetState must run
		// again before requests carry the new one.
		resetState();
	}

	/**
	 * The intent is the caller's own; the ID commands in an intent are read by checkIntent.
	 */
	public static AdRequester create(Context context, Intent intent) {
		// The intent is never read here.
		return new AdRequester(context);
	}

	/**
	 * Applies the gid.set and gid.remove commands that the other apps send; other intents change
	 * nothing.
	 */
	public static void checkIntent(Context context, Intent intent) {
		// The state is in the shared preferences, so this fresh requester changes what every other
		// requester in the app reads.
		AdRequester requester = new AdRequester(context);
		if ("jp.co.galvetia.appc.sdk.android.remote.command.gid.set".equals(intent.getAction())) {
			requester.setGid(intent.getStringExtra("gid"));
			// Status "1" together with the received gid makes isActive true.
			requester.setStatus("1");
			requester.save();
		} else if ("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove".equals(intent.getAction())) {
			// Agreement and status stay as they are. isActive turns false only because the gid is
			// gone.
			requester.clearId();
			requester.save();
		}
	}

	/* ------------------- ID -------------------- */

	public String getGid() {
		return this.prefs.getString("gid", null);
	}

	public void setGid(String gid) {
		this.prefs.edit().putString("gid", gid).apply();
	}

	public void clearId() {
		this.prefs.edit().remove("gid").apply();
	}

	/**
	 * "1" while this app takes part in the ID, "0" once it has left it.
	 */
	public void setStatus(String status) {
		this.prefs.edit().putString("status", status).apply();
	}

	/**
	 * Builds the request parameters anew from the stored state.
	 */
	public void resetState() {
		String gid = getGid();
		this.params = new HashMap();
		// A missing or empty gid gets a random UUID for requests only. It is never stored, so each
		// requester sends a different one until an ID is set.
		this.params.put("gid", (gid == null || gid.equals("")) ? UUID.randomUUID().toString() : gid);
		this.params.put("app_package", this.context.getPackageName());
		this.params.put("app_version", AppConfig.getVersionName(this.context));
	}

	/**
	 * Setters change the state at once for the whole app; this waits until the state is on the
	 * device's storage.
	 */
	public void save() {
		this.prefs.edit().commit();
	}

	/**
	 * The ID this app took has gone out to the other apps.
	 */
	public void onGidSet() {
		logger.info("gid set: " + getGid());
		save();
	}

	/**
	 * The ID went out again while this app still held the one it had before the cycle.
	 */
	public void onGidUnset() {
		logger.info("gid kept: " + getGid());
		save();
	}

	/**
	 * Reports the clicked packages that are now installed, then starts an ID cycle: the other apps
	 * answer the ordered gid.search broadcast with their IDs, and GidSearchReceiver takes one or
	 * issues this app's own.
	 */
	public void prepare() {
		// An opted-out user's installs are not reported, but the ID cycle still runs.
		if (!isOptedOut()) {
			registerInstalledPackages();
		}
		// cycleRunning is static, so at most one cycle runs per process across all requesters.
		// finishCycle must run when a cycle ends, or prepare never starts another.
		synchronized (LockHolder.lock) {
			if (cycleRunning) {
				return;
			}
			cycleRunning = true;
		}
		Intent intent = new Intent(AppConfig.GID_SEARCH_ACTION);
		intent.putExtra("package", this.context.getPackageName());
		// Ordered broadcast: each receiver in turn adds to the result extras, and
		// GidSearchReceiver gets the final bundle together with the gid held before the cycle.
		this.context.sendOrderedBroadcast(intent, null, new GidSearchReceiver(this, getGid()), null, Activity.RESULT_OK, "r0", new Bundle());
	}

	public static void finishCycle() {
		synchronized (LockHolder.lock) {
			cycleRunning = false;
		}
	}

	/* ------------------- agreement -------------------- */

	/**
	 * "1": the user agreed and usage is reported; "0": the user opted out.
	 */
	public void setAgreement(String agreement) {
		this.prefs.edit().putString("agreement", agreement).apply();
	}

	public boolean hasAgreementState() {
		return this.prefs.contains("agreement");
	}

	public boolean isAgreed() {
		// With no stored agreement, isAgreed and isOptedOut are both false; hasAgreementState
		// tells that case apart.
		return "1".equals(this.prefs.getString("agreement", null));
	}

	public boolean isOptedOut() {
		return "0".equals(this.prefs.getString("agreement", null));
	}

	/**
	 * This app holds an issued ID.
	 */
	public boolean isActive() {
		String gid = getGid();
		// Needs status "1" and a non-empty gid. After clearId this is false whatever status holds.
		return "1".equals(this.prefs.getString("status", null)) && gid != null && !gid.equals("");
	}

	public boolean isRegistered() {
		return isAgreed() && isActive();
	}

	/**
	 * The layouts need API level 8, where MATCH_PARENT came.
	 */
	public boolean isForbidden() {
		return Build.VERSION.SDK_INT < 8;
	}

	public void stopUsageReport() {
		setAgreement("0");
		save();
	}

	/* ------------------- server -------------------- */

	/**
	 * Asks the ad server, parses its answer into response and keeps the answer for its mode "m".
	 */
	public void request(Map query) {
		String mode = (String) query.get("m");
		// No "m" is added here; the query's own "m" goes in with its other entries. Every key and
		// value must be a String.
		List pairs = requestPairs(null);
		Iterator it = query.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		String answer = post(pairs);
		ResultParser parser = new ResultParser(this.context);
		parser.parseApps(answer);
		this.response = parser;
		// An empty answer keeps the cached one. Delete then insert leaves one appc_regist_xml row
		// per mode, for example one row for "PR" that holds the latest answer.
		if (!answer.equals("") && mode != null) {
			SQLiteDatabase db = new DatabaseHelper(this.context).getWritableDatabase();
			db.delete("appc_regist_xml", "mode = ?", new String[] { mode });
			ContentValues values = new ContentValues();
			values.put("mode", mode);
			values.put("nowtime", System.currentTimeMillis());
			values.put("data", answer);
			db.insert("appc_regist_xml", null, values);
			db.close();
		}
	}

	/**
	 * Reports the click on target with its source label, unless the user opted out, and opens the
	 * target: the store page of target_package, else target_web. The package is kept until it is
	 * installed, for regist_cpi.
	 */
	public void sendClick(Context context, HashMap target, String source) {
		String packageName = (String) target.get("target_package");
		// The report goes out on its own thread, so opening the page never waits for the server.
		if (!isOptedOut()) {
			List pairs = requestPairs("click");
			pairs.add(new BasicNameValuePair("from", source));
			pairs.add(new BasicNameValuePair("target_package", packageName));
			pairs.add(new BasicNameValuePair("ad_apps_id", (String) target.get("ad_apps_id")));
			new Thread(new ClickReport(this, pairs)).start();
		}
		Uri uri;
		// A non-empty target_package wins over target_web. An empty package counts as none.
		if (packageName != null && !packageName.equals("")) {
			SQLiteDatabase db = new DatabaseHelper(this.context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("package", packageName);
			values.put("nowtime", System.currentTimeMillis());
			db.insert("appc_regist_cpi", null, values);
			db.close();
			uri = Uri.parse("market://details?id=" + packageName);
		} else if (target.get("target_web") != null) {
			uri = Uri.parse((String) target.get("target_web"));
		} else {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Sends command with one "package" parameter for each of packages.
	 */
	static void sendRequest(AdRequester owner, String command, List packages) {
		List pairs = owner.requestPairs(command);
		for (int i = 0; i < packages.size(); i++) {
			// The key "package" repeats, once for each entry; two packages give two "package"
			// pairs.
			pairs.add(new BasicNameValuePair("package", (String) packages.get(i)));
		}
		owner.post(pairs);
	}

	/**
	 * Takes the kept packages that are now installed out of appc_regist_cpi and reports them.
	 */
	private void registerInstalledPackages() {
		List installed = new ArrayList();
		SQLiteDatabase db = new DatabaseHelper(this.context).getWritableDatabase();
		// A distinct query, so a package clicked several times is looked up once. The delete below
		// removes all of its rows.
		Cursor cursor = db.query(true, "appc_regist_cpi", new String[] { "package" }, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			try {
				// Throws NameNotFoundException when the package is not installed. Its rows then
				// stay for a later prepare.
				this.context.getPackageManager().getPackageInfo(cursor.getString(0), 0);
				installed.add(cursor.getString(0));
				db.delete("appc_regist_cpi", "package = ?", new String[] { cursor.getString(0) });
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		cursor.close();
		db.close();
		if (installed.size() > 0) {
			// The report posts on its own thread; prepare does not wait for it.
			new Thread(new CpiRegistration(this, installed)).start();
		}
	}

	private List requestPairs(String mode) {
		List pairs = new ArrayList();
		// The stored params come first, then "m" when a mode is given.
		Iterator it = this.params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		if (mode != null) {
			pairs.add(new BasicNameValuePair("m", mode));
		}
		return pairs;
	}

	final String post(List pairs) {
		// The server URL is the app's meta-data appc_server_url, with "" as the default that is
		// passed.
		String url = AppConfig.getMetaDataStringOr(this.context, "appc_server_url", "");
		return new MultipartUploader(this.context, url, pairs).post();
	}
}
