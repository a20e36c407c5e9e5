/*
 * Appends one chat line, prefixed with "##", to a text area and scrolls the chat's viewport toward
 * its bottom. Being a Runnable, the caller decides which thread runs it.
 */
package network;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AppendMessageTextAreaRunnable implements Runnable
{
	private JTextArea output;
	private String msg;
	private JScrollPane scrollPaneChat;
	
	public AppendMessageTextAreaRunnable (JTextArea output, String msg, JScrollPane scrollPaneChat)
	{
		this.output = output;
		this.msg = msg;
		this.scrollPaneChat = scrollPaneChat;
	}

	@Override
	public void run() {
		// Add the matching message
		output.append("##" + msg + "\n");
		
		// Go to the end of the message
		try {
		// A zero-size rectangle at the text area's full height keeps the current horizontal
		// position. Any failure while scrolling is swallowed, so the appended text stays.
		scrollPaneChat.getViewport().scrollRectToVisible(new Rectangle( scrollPaneChat.getViewport().getViewPosition().x, output.getHeight(), 0, 0 ));
		}
		catch (Exception e) {
		}
	}
}
