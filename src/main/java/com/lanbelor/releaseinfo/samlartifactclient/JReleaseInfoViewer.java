package com.lanbelor.releaseinfo.samlartifactclient;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows the release data of a ReleaseInfo class as text or in a window.
 */
public class JReleaseInfoViewer
{
  private ReleaseInfo info;

  /** Constructor for a Viewer of an instance of infoClass. */
  public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass)
      throws ReflectiveOperationException
  {
    this.info = infoClass.getDeclaredConstructor().newInstance();
  }

  /** Prints the release data to standard output. */
  public void showText()
  {
    System.out.print(format());
  }

  /** Shows the release data in a modal dialog and returns when it is closed. */
  public void showInfo()
  {
    JDialog dialog = new JOptionPane(format()).createDialog(info.getProject());
    dialog.setVisible(true);
    dialog.dispose();
  }

  private String format()
  {
    return "Project: " + info.getProject() + "\nVersion: " + info.getVersion()
        + "\nBuild Number: " + info.getBuildNumber() + "\nBuild Date: " + info.getBuildDate()
        + "\nBuild Time Stamp: " + info.getBuildTimeStamp()
        + "\nBuild Host: " + info.getBuildHost() + "\nCompany: " + info.getCompany()
        + "\nCopyright: " + info.getCopyright() + "\nMail: " + info.getMail()
        + "\nHome: " + info.getHome() + "\n";
  }
}
