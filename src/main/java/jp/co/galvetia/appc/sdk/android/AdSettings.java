/*
 * Holds the descriptive data for one ad or app entry as string properties, plus an int state.
 * Every string field starts as an empty string rather than null. Callers fill an instance through
 * the setters and read it back through the getters. No method validates, trims or converts what it
 * stores, so text such as a price or rating comes back exactly as it was set.
 */
package jp.co.galvetia.appc.sdk.android;

import java.util.ArrayList;

public final class AdSettings {

    /**
     * State codes meant for setState: 0 idle, 1 active, 2 done; setState does not check that its
     * argument is one of these.
     */
    public static int STATE_IDLE = 0;
	
    public static int STATE_ACTIVE = 1;
	
    public static int STATE_DONE = 2;
    
    /**
     * status
     */
    private int state = STATE_IDLE;
    
    /**
     * Each string property defaults to "", so a getter returns null only after its setter was
     * given null.
     */
    private String name = "";
    public final String getName() {
		return name;
	}

	/**
	 * Overwrites the state with any int; a new instance starts at the value STATE_IDLE holds when
	 * the object is created.
	 */
	public final void setState(int state) {
		this.state = state;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * The URL, icon URL and package name are independent; no method derives one from another or
	 * checks their format.
	 */
	private String url = "";
	private String icon_url = "";
	private String package_name = "";
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getIconUrl() {
		return icon_url;
	}

	public final void setIconUrl(String icon_url) {
		this.icon_url = icon_url;
	}

	public final String getPackageName() {
		return package_name;
	}

	private String description = "";
	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}
	private String category = "";
	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getCategory() {
		return category;
	}

	/**
	 * パッケージ名
	 */
	public final void setPackageName(String package_name) {
		this.package_name = package_name;
	}

	/**
	 * 価格
	 */
	private String price = "";
	
	/**
	 * 評価
	 */
	private String rating = "";

	/**
	 * Price and rating are kept as text, so values like "4.5" or "" pass through unchanged and no
	 * parsing happens here.
	 */
	public final String getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	public final String getRating() {
		return rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}

	private String type = "";
	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}
	
    private String title = "";
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	private String content = "";
	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

    private String author = "";
	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

    private String moment = "";
	public final String getMoment() {
		return moment;
	}

	public final void setMoment(String moment) {
		this.moment = moment;
	}

    /**
     * Ranking is stored as a string, so ordering or arithmetic on it is up to the caller.
     */
    private String ranking = "";
	public final String getRanking() {
		return ranking;
	}

	public final void setRanking(String ranking) {
		this.ranking = ranking;
	}

    private String tag = "";
	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

    private String subtitle = "";
	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

    private String link = "";
	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

    private String note = "";
	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

    private String banner = "";
	public final String getBanner() {
		return banner;
	}

    private String label = "";
	public final String getLabel() {
		return label;
	}

    private String footer = "";
	public final String getFooter() {
		return footer;
	}

    private String extra = "";
	public final String getExtra() {
		return extra;
	}

    private String footerText = "";
	public final String getFooterText() {
		return footerText;
	}

	private ArrayList list = new ArrayList();
	
	
	/**
	 * Does nothing beyond the field initializers, so every property starts at its default.
	 */
	public AdSettings(){}
	
}
