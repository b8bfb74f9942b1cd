// Stand-in for Tencent's XG push service, which can't be had here: it logs what it is given.
package com.tencent.android.tpush;

public class XGLocalMessage {
	private String title, content, date, hour, min;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMin(String min) {
		this.min = min;
	}

	@Override
	public String toString() {
		return "title=" + title + " content=" + content + " date=" + date + " hour=" + hour + " min=" + min;
	}
}
