/*
 * A single-form app whose fetch command starts a new thread that opens an HTTP connection to a
 * fixed address and replaces the form's text with the connection's URL parts, request method,
 * response code, message and date. Any exception is appended to the form instead.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements CommandListener, Runnable
{
  Form form = new Form("获取信息");
  Display display = Display.getDisplay(this);
  Command send = new Command("获取", Command.SCREEN, 2);
  Command exit = new Command("退出", Command.EXIT, 2);

  public void startApp()
  {
    display.setCurrent(form);
    form.setCommandListener(this);
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public void commandAction(Command command, Displayable displayable)
  {
    // Network work runs on its own thread so the UI event thread is not blocked while the request
    // completes.
    if (command == send)
      new Thread(this).start();
    else if (command == exit)
      notifyDestroyed();
  }

  public void run()
  {
    send();
  }

  /**
   * Synchronized, so repeated presses run one after another instead of interleaving appends to the
   * form.
   */
  public synchronized void send()
  {
    try
    {
      HttpConnection httpConn = (HttpConnection)Connector.open("http://wap.baidu.com");
      try
      {
        form.deleteAll();
        form.append("URL:" + httpConn.getURL());
        form.append("\nProtocol:" + httpConn.getProtocol());
        form.append("\nHost:" + httpConn.getHost());
        form.append("\nFile:" + httpConn.getFile());
        form.append("\nRef:" + httpConn.getRef());
        form.append("\nQuery:" + httpConn.getQuery());
        form.append("\nPort:" + httpConn.getPort());
        form.append("\nRequestMethod:" + httpConn.getRequestMethod());
        // Asking for the response code is what sends the request; the earlier getters only read
        // the URL.
        form.append("\nResponseCode:" + httpConn.getResponseCode());
        form.append("\nResponseMessage:" + httpConn.getResponseMessage());
        form.append("\nDate:" + httpConn.getDate());
      }
      finally
      {
        // Closing in finally releases the connection even when a getter throws.
        httpConn.close();
      }
    }
    catch(Exception e)
    {
      // Lines already appended stay, so partial results remain visible above the error.
      form.append("\n" + e);
    }
  }

  public Midlet()
  {
    form.append("按左键获取百度首页信息！");
    form.addCommand(send);
    form.addCommand(exit);
  }
}
