/*
 * Holds fixed build metadata in static fields: a Date, plus strings for project, timestamp,
 * version, build number, host and contact details. Each value is returned by an override of a
 * ReleaseInfo getter, and main hands this class to JReleaseInfoViewer to display it.
 */
package com.lanbelor.releaseinfo.fwdtos;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {
  /**
   * The build date is an epoch-millisecond Date, separate from the string returned by
   * getBuildTimeStamp; nothing here keeps the two in step.
   */
  private static Date buildDate = new Date(1741475637490L);
  @Override
  public Date getBuildDate() {
    return buildDate;
  }

  private static String project = "FWDTOs";
  @Override
  public String getProject() {
    return project;
  }

  private static String buildTimeStamp = "2025-03-08T23:06:59Z";
  @Override
  public String getBuildTimeStamp() {
    return buildTimeStamp;
  }

  private static String copyright = "Example Vendor Ltd.";
  @Override
  public String getCopyright() {
    return copyright;
  }

  private static String mail = "office@vendor.example";
  @Override
  public String getMail() {
    return mail;
  }

  private static String version = "TRUNK-SNAPSHOT";
  @Override
  public String getVersion() {
    return version;
  }

  private static String company = "Example Vendor Ltd.";
  @Override
  public String getCompany() {
    return company;
  }

  private static String buildHost = "build-host.example 203.0.113.10";
  @Override
  public String getBuildHost() {
    return buildHost;
  }

  private static String buildNumber = "7343";
  @Override
  public String getBuildNumber() {
    return buildNumber;
  }

  private static String home = "http://www.vendor.example";
  @Override
  public String getHome() {
    return home;
  }

  /**
   * Shows the release info; with "-t" as first argument as plain text.
   */
  public static void main(String[] args) throws Exception {
    // Any run with no arguments, or whose first argument is not exactly "-t" (case-sensitive),
    // takes the showInfo path; extra arguments are ignored.
    if (args.length == 0 || !args[0].equals("-t")) {
      JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
      view.showInfo();
    } else {
      // Both branches pass this class to the viewer; only the display call differs.
      JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
      view.showText();
    }
  }
}
