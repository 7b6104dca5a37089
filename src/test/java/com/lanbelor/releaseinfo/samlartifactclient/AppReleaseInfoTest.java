/*
 * Runs AppReleaseInfo.main in two modes and checks the output against the getters of a fresh
 * instance. With -t, the captured standard output must hold every value after a colon and space.
 * With no argument, a dialog must show the version and build number until the test closes it.
 */
package com.lanbelor.releaseinfo.samlartifactclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.*;

import javax.swing.*;

import org.junit.jupiter.api.*;

class AppReleaseInfoTest
{
  private final AppReleaseInfo info = new AppReleaseInfo();

  @Test
  void textOptionPrintsAllValues() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setOut(new PrintStream(text));
    AppReleaseInfo.main(new String[] {"-t"});
    System.setOut(out);
    for (Object value : new Object[] {info.getProject(), info.getVersion(), info.getBuildNumber(),
        info.getBuildDate(), info.getBuildTimeStamp(), info.getBuildHost(), info.getCompany(),
        info.getCopyright(), info.getMail(), info.getHome()})
    {
      assertTrue(text.toString().contains(": " + value + "\n"), text.toString());
    }
  }

  @Test
  @Timeout(20)
  void noArgumentShowsWindowUntilClosed() throws Exception
  {
    // main runs on its own thread because the test expects it to block until the dialog closes, so
    // this thread has to find and close the dialog itself.
    Thread main = new Thread(() -> assertDoesNotThrow(() -> AppReleaseInfo.main(new String[0])));
    main.start();
    while (Window.getWindows().length == 0 || !Window.getWindows()[0].isShowing())
    {
      Thread.sleep(100);
    }
    JDialog dialog = (JDialog) Window.getWindows()[0];
    String message = "" + ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
    assertTrue(message.contains("Version: " + info.getVersion()), message);
    assertTrue(message.contains("Build Number: " + info.getBuildNumber()), message);
    // Disposing the dialog lets main return, and join waits for that within the 20-second timeout.
    dialog.dispose();
    main.join();
  }
}
