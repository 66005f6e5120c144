/*
 * Runs the Midlet inside a headless emulator before each test and checks what its form shows. The
 * send test starts a local server that answers one HTTP request, sets it as the HTTP proxy and
 * triggers the send command. It then polls until the form holds eleven items before asserting on
 * them. The exit test checks that the emulator drops the MIDlet's context.
 */
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import javax.microedition.lcdui.StringItem;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MidletTest
{
  Midlet midlet;

  @Before
  public void start()
  {
    // The system class loader lets the cast of the current MIDlet to Midlet on the next line
    // succeed.
    Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
    midlet = (Midlet)MIDletBridge.getCurrentMIDlet();
  }

  String text(int i)
  {
    return ((StringItem)midlet.form.get(i)).getText();
  }

  @Test(timeout = 10000)
  public void startShowsFormWithPrompt() throws Exception
  {
    while (!midlet.form.isShown())
      Thread.sleep(10);
    assertEquals("按左键获取百度首页信息！", text(0));
  }

  @Test(timeout = 10000)
  public void sendListsConnectionDetails() throws Exception
  {
    // Port 0 picks a free port, and the thread below serves only one connection.
    final ServerSocket server = new ServerSocket(0);
    new Thread()
    {
      public void run()
      {
        try
        {
          Socket socket = server.accept();
          Scanner in = new Scanner(socket.getInputStream());
          // Reads request lines up to the blank line that ends the headers, then replies with a
          // bare status line.
          while (in.nextLine().length() > 0)
          {
          }
          socket.getOutputStream().write("HTTP/1.1 202 Accepted\r\n\r\n".getBytes());
          socket.close();
        }
        catch (Exception e)
        {
        }
      }
    }.start();
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", "" + server.getLocalPort());
    midlet.commandAction(midlet.send, midlet.form);
    // Items 0, 8 and 9 are read below, so the test waits for the full list of eleven.
    while (midlet.form.size() < 11)
      Thread.sleep(10);
    assertEquals("URL:http://wap.baidu.com", text(0));
    assertEquals("\nResponseCode:202", text(8));
    assertEquals("\nResponseMessage:Accepted", text(9));
  }

  @Test(timeout = 10000)
  public void exitDestroysMidlet()
  {
    midlet.commandAction(midlet.exit, midlet.form);
    assertNull(MIDletBridge.getMIDletContext(midlet));
  }
}
