/*
 * Supplies fixed build metadata for the SamlArtifactClient project: each overridden ReleaseInfo
 * getter returns a matching static field. A main entry point passes this class to
 * JReleaseInfoViewer to display the values.
 */
package com.lanbelor.releaseinfo.samlartifactclient;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
  /**
   * Stored as epoch milliseconds, separately from the string timestamp below; neither value is
   * derived from the other.
   */
  private static Date buildDate = new Date(1742213162195L);
  @Override
  public Date getBuildDate()
  {
    return buildDate;
  }

  private static String project = "SamlArtifactClient";
  @Override
  public String getProject()
  {
    return project;
  }

  private static String buildTimeStamp = "2025-03-17T11:51:09Z";
  @Override
  public String getBuildTimeStamp()
  {
    return buildTimeStamp;
  }

  private static String copyright = "Example Company";
  @Override
  public String getCopyright()
  {
    return copyright;
  }

  private static String mail = "office@company.example";
  @Override
  public String getMail()
  {
    return mail;
  }

  private static String version = "TRUNK-SNAPSHOT";
  @Override
  public String getVersion()
  {
    return version;
  }

  private static String company = "Example Company";
  @Override
  public String getCompany()
  {
    return company;
  }

  private static String buildHost = "build-host.example 203.0.113.187";
  @Override
  public String getBuildHost()
  {
    return buildHost;
  }

  private static String buildNumber = "3128";
  @Override
  public String getBuildNumber()
  {
    return buildNumber;
  }

  private static String home = "http://www.company.example";
  @Override
  public String getHome()
  {
    return home;
  }

  public static void main(String[] args) throws Exception
  {
  // Text output is chosen only when "-t" is the first argument; any other argument, or none, shows
  // the default info view. The length check runs first so an empty args array never reaches
  // args[0].
  if (args.length != 0 && args[0].equals("-t"))
  {
    new JReleaseInfoViewer(AppReleaseInfo.class).showText();
  }
  else
  {
    new JReleaseInfoViewer(AppReleaseInfo.class).showInfo();
  }
  }
}
