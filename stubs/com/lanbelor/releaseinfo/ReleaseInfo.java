// Stand-in for the platform's release-info base class: the ten values a release reports.
package com.lanbelor.releaseinfo;

import java.util.Date;

public abstract class ReleaseInfo
{
	public abstract Date getBuildDate();
	public abstract String getProject();
	public abstract String getBuildTimeStamp();
	public abstract String getCopyright();
	public abstract String getMail();
	public abstract String getVersion();
	public abstract String getCompany();
	public abstract String getBuildHost();
	public abstract String getBuildNumber();
	public abstract String getHome();
}
