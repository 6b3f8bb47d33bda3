/*
 * A test helper that works a window as a user would. start runs the example's main, lets the event
 * queue settle twice, and then picks the showing frame of the example's class. Buttons are found
 * by a depth-first search of the component tree by type and text. click and menu post the click
 * with invokeLater, so a modal dialog it opens cannot block the test thread. choose and message
 * poll every 25 ms, for up to 400 tries, for a showing JDialog holding a file chooser or an option
 * pane, answer it on the event thread, and then let the queue settle again.
 */
package calvaNix;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * Drives a window as a user does: finds controls by their text, clicks them, and answers the file
 * choosers and message dialogs that they open.
 */
class SwingDriver
{
   /**
    * The example window that button, menu and field(String) work on.
    */
   final JFrame frame;

   SwingDriver(JFrame frame)
   {
      this.frame = frame;
   }

   /**
    * Starts the example as its main does and waits for its window.
    */
   static SwingDriver start() throws Exception
   {
      matrixFullExample_06.main(new String[0]);
      // main builds the window in a task on the event thread; this waits for that task and then
      // for the events that showing the window posted.
      onEdt(() -> { });
      onEdt(() -> { });
      // getFrames also returns hidden frames, so isShowing filters out those not on screen.
      for (Frame frame : Frame.getFrames())
      {
         if ((frame instanceof matrixFullExample_06) && frame.isShowing())
         {
            return new SwingDriver((JFrame) frame);
         }
      }
      throw new AssertionError("no window");
   }

   static <T> T waitFor(Supplier<T> supplier) throws Exception
   {
      // 400 tries with 25 ms sleeps bound the wait to about 10 seconds, plus the time the supplier
      // takes.
      for (int i = 0; i < 400; i++)
      {
         T value = supplier.get();
         // null means "not there yet". Any non-null value ends the wait.
         if (value != null)
         {
            return value;
         }
         Thread.sleep(25);
      }
      throw new AssertionError("timed out");
   }

   static void onEdt(Runnable runnable) throws Exception
   {
      // invokeAndWait blocks until the runnable has run on the event thread. It throws if called
      // from that thread itself.
      EventQueue.invokeAndWait(runnable);
   }

   static <T extends Component> T find(Container root, Class<T> type, String text)
   {
      for (Component component : root.getComponents())
      {
         // A null text matches any component of the type. A non-null text matches only an
         // AbstractButton whose text is equal. The first match in component order wins.
         if (type.isInstance(component) && ((text == null) || ((component instanceof AbstractButton)
                 && text.equals(((AbstractButton) component).getText()))))
         {
            return type.cast(component);
         }
         if (component instanceof Container)
         {
            T found = find((Container) component, type, text);
            if (found != null)
            {
               return found;
            }
         }
      }
      return null;
   }

   AbstractButton button(String text)
   {
      // Only the content pane is searched. A JMenuBar sits outside it, which is why menu items go
      // through menu.
      AbstractButton button = find(frame.getContentPane(), AbstractButton.class, text);
      if (button == null)
      {
         throw new AssertionError("no button " + text);
      }
      return button;
   }

   /**
    * Clicks without waiting, for a click that may open a modal dialog.
    */
   void click(String text)
   {
      AbstractButton button = button(text);
      // A modal dialog runs its own event loop, and invokeAndWait would block until that dialog
      // closed.
      EventQueue.invokeLater(button::doClick);
   }

   void clickAndWait(String text) throws Exception
   {
      AbstractButton button = button(text);
      // Returns only after every action listener of the button has run.
      onEdt(button::doClick);
   }

   void menu(String menuText, String itemText)
   {
      for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
      {
         JMenu menu = frame.getJMenuBar().getMenu(i);
         // A menu whose text differs is skipped at once by the loop condition. The first item with
         // equal text is clicked.
         for (int j = 0; menu.getText().equals(menuText) && (j < menu.getItemCount()); j++)
         {
            if (menu.getItem(j).getText().equals(itemText))
            {
               // Posted like click, because a menu item may open a modal dialog.
               EventQueue.invokeLater(menu.getItem(j)::doClick);
               return;
            }
         }
      }
      throw new AssertionError("no menu item " + itemText);
   }

   @SuppressWarnings("unchecked")
   static <T> T field(Object owner, String name)
   {
      // getDeclaredField finds only fields declared in that exact class, so the search walks up
      // the superclass chain. A field in a subclass hides one of the same name further up.
      for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
      {
         try
         {
            Field field = type.getDeclaredField(name);
            // Lets private and protected fields be read.
            field.setAccessible(true);
            // The cast is unchecked. A wrong T shows up as a ClassCastException where the caller
            // uses the value.
            return (T) field.get(owner);
         }
         catch (ReflectiveOperationException exception)
         {
            // look in the super class
         }
      }
      throw new AssertionError("no field " + name);
   }

   <T> T field(String name)
   {
      return field(frame, name);
   }

   static <T extends Component> T showingDialog(Class<T> type)
   {
      for (Window window : Window.getWindows())
      {
         // Searches only showing JDialogs, the kind of window in which file choosers and option
         // panes are shown. The first dialog with a matching component wins.
         T found = ((window instanceof JDialog) && window.isShowing()) ? find((JDialog) window, type, null) : null;
         if (found != null)
         {
            return found;
         }
      }
      return null;
   }

   static void choose(File... files) throws Exception
   {
      JFileChooser chooser = waitFor(() -> showingDialog(JFileChooser.class));
      onEdt(() ->
      {
         // approveSelection closes the chooser and lets the code that opened it carry on as if the
         // user chose these files.
         chooser.setSelectedFiles(files);
         chooser.approveSelection();
      });
      // Lets the events posted as the chooser closed run before the caller goes on.
      onEdt(() -> { });
   }

   /**
    * Answers the next message dialog and gives its text.
    */
   static String message() throws Exception
   {
      JOptionPane pane = waitFor(() -> showingDialog(JOptionPane.class));
      // String.valueOf also turns a non-String message, or a null one, into text.
      String text = String.valueOf(pane.getMessage());
      // Setting the value closes the option pane's dialog, as a click on OK would.
      onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
      onEdt(() -> { });
      return text;
   }
}
