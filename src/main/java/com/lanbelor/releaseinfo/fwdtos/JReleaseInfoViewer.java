package com.lanbelor.releaseinfo.fwdtos;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the values of a ReleaseInfo class, one "Label: value" line each, as text or in a window.
 */
public class JReleaseInfoViewer {
  private final ReleaseInfo info;

  public JReleaseInfoViewer(Class<?> releaseInfoClass) throws Exception {
    info = (ReleaseInfo) releaseInfoClass.getDeclaredConstructor().newInstance();
  }

  public String getText() {
    return "Project: " + info.getProject() + "\n"
        + "Version: " + info.getVersion() + "\n"
        + "Build number: " + info.getBuildNumber() + "\n"
        + "Build date: " + info.getBuildDate() + "\n"
        + "Build timestamp: " + info.getBuildTimeStamp() + "\n"
        + "Build host: " + info.getBuildHost() + "\n"
        + "Company: " + info.getCompany() + "\n"
        + "Copyright: " + info.getCopyright() + "\n"
        + "Mail: " + info.getMail() + "\n"
        + "Home: " + info.getHome() + "\n";
  }

  public void showText() {
    System.out.print(getText());
  }

  /**
   * Opens a window with the same lines; closing it ends the program.
   */
  public void showInfo() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame(info.getProject() + " " + info.getVersion());
      JTextArea text = new JTextArea(getText());
      text.setEditable(false);
      frame.add(text);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.pack();
      frame.setVisible(true);
    });
  }
}
