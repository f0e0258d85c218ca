package com.dorbevex.android.internal.object;

import com.dorbevex.android.internal.campaigns.object.Campaign;

import java.util.Date;

/**
 * A campaign as stored in the database: its content stays the server's JSON text, parsed when
 * shown. The type is stored as 1 classic, 2 evaluation, 3 rich (0 for a type this SDK does not
 * know), as CampaignUtils reads it.
 */
public class FACampaign {

	private long databaseId;
	private String identifier;
	private String name;
	private String content;
	private Date startDate;
	private Date endDate;
	private boolean alreadyViewed;
	private int type;

	public long getDatabaseId() {
		return databaseId;
	}

	public void setDatabaseId(long databaseId) {
		this.databaseId = databaseId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean isAlreadyViewed() {
		return alreadyViewed;
	}

	public void setAlreadyViewed(boolean alreadyViewed) {
		this.alreadyViewed = alreadyViewed;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The server names the type ("classic", "evaluation", "rich", any case).
	 */
	public void setType(String type) {
		this.type = 0;
		for (Campaign.Type value : Campaign.Type.values()) {
			if (value.name().equalsIgnoreCase(type)) {
				this.type = value.ordinal() + 1;
			}
		}
	}

	@Override
	public String toString() {
		return "FACampaign{" +
				"databaseId=" + databaseId +
				", identifier='" + identifier + '\'' +
				", name='" + name + '\'' +
				", type=" + type +
				", startDate=" + startDate +
				", endDate=" + endDate +
				", alreadyViewed=" + alreadyViewed +
				", content='" + content + '\'' +
				'}';
	}
}
