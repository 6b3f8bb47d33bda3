/*
 * A Swing frame with two file lists on the left and a read-only text area on the right. Selecting
 * an output file loads that whole file into the text area. readFromMatrixActionPerformed takes the
 * parent form's last matrix text and streams it into the same area from a background thread, ten
 * characters every 20 ms, posting each append to the event thread. Both actions write the one text
 * area, so each clears or replaces what the other showed. Apart from g_ansiThread, the g_ fields
 * are not used by this class's own methods.
 */
package khmatrixjava;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.sun.jna.Pointer;

/**
 * The window of the ANSI text files: it lists the input files and the generated output files,
 * shows the text of a selected output file, and shows the text stream read from the matrix.
 */
public class KHMatrixFullANSIInputFilesForm extends JFrame
{
   public File g_inputANSIFileOrDirectory = null;
   public String[] g_inputANSIFilesStrings = null;
   /**
    * The library's list of the chosen input files.
    */
   public Pointer g_ansiFileNameList = null;
   /**
    * The thread that shows the text stream read from the matrix.
    */
   public Thread g_ansiThread = null;
   public File g_successorANSIFile = null;
   public String g_successorANSIFileString = null;
   /**
    * Its selection drives the text area. A cleared selection leaves the text as it is.
    */
   public JList<String> jListOutputANSIFiles;
   JList<String> jListInputANSIFiles;
   private JTextArea jTextAreaText;
   /**
    * Gives g_ansiStreamText, the text that is streamed into the window.
    */
   private final KHMatrixFullExampleForm _parentForm;

   public KHMatrixFullANSIInputFilesForm(KHMatrixFullExampleForm parentForm)
   {
      _parentForm = parentForm;
      initComponents();
   }

   private void initComponents()
   {
      JLabel jLabelInputFiles = new JLabel("ANSI input files:");
      JLabel jLabelOutputFiles = new JLabel("generated output files:");
      JLabel jLabelText = new JLabel("text:");
      JScrollPane jScrollPaneInputFiles = new JScrollPane();
      JScrollPane jScrollPaneOutputFiles = new JScrollPane();
      JScrollPane jScrollPaneText = new JScrollPane();
      // Each list starts with an empty DefaultListModel, a model whose entries can be added and
      // removed later.
      jListInputANSIFiles = new JList<String>(new DefaultListModel<String>());
      jListOutputANSIFiles = new JList<String>(new DefaultListModel<String>());
      jTextAreaText = new JTextArea();

      setTitle("ANSI text files");
      // Closing only hides the window. The streaming loop checks isVisible, so closing also ends a
      // running stream.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      jTextAreaText.setEditable(false);
      // The matrix text may have no line breaks, so wrapping keeps it inside the area's width.
      jTextAreaText.setLineWrap(true);
      jScrollPaneInputFiles.setViewportView(jListInputANSIFiles);
      jScrollPaneOutputFiles.setViewportView(jListOutputANSIFiles);
      jScrollPaneText.setViewportView(jTextAreaText);
      jListOutputANSIFiles.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent evt)
         {
            jListOutputANSIFilesValueChanged(evt);
         }
      });

      GroupLayout layout = new GroupLayout(getContentPane());

      getContentPane().setLayout(layout);
      layout.setAutoCreateGaps(true);
      layout.setAutoCreateContainerGaps(true);
      // There are two columns: the input and output lists stacked on the left at a preferred width
      // of 350, and the text on the right at 450. Each can grow to Short.MAX_VALUE when the frame
      // is resized.
      layout.setHorizontalGroup(
              layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelInputFiles)
              .addComponent(jScrollPaneInputFiles, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
              .addComponent(jLabelOutputFiles)
              .addComponent(jScrollPaneOutputFiles, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
          )
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelText)
              .addComponent(jScrollPaneText, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
          )
      );
      // Each column runs top to bottom on its own. The two lists at 180 each, plus their labels,
      // sit beside a text pane of 390.
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addComponent(jLabelInputFiles)
              .addComponent(jScrollPaneInputFiles, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
              .addComponent(jLabelOutputFiles)
              .addComponent(jScrollPaneOutputFiles, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
          )
              .addGroup(layout.createSequentialGroup()
              .addComponent(jLabelText)
              .addComponent(jScrollPaneText, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
          )
      );
      pack();
   }

   /**
    * Shows the text of the selected output file.
    */
   private void jListOutputANSIFilesValueChanged(ListSelectionEvent event)
   {
      String fileName = jListOutputANSIFiles.getSelectedValue();
      // Ignores the events fired while a selection is still being dragged. It also ignores the
      // null value from a cleared selection, so clearSelection in readFromMatrixActionPerformed
      // does not reload a file over the stream.
      if (event.getValueIsAdjusting() || (fileName == null))
      {
         return;
      }
      try
      {
         // The list entry is used as the path, so a relative name resolves against the working
         // directory. ISO-8859-1 maps every byte to one char, so any file content decodes without
         // an error.
         jTextAreaText.setText(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.ISO_8859_1));
      }
      catch (IOException exception)
      {
         // On a read failure the message takes the place of the file text.
         jTextAreaText.setText("cannot read " + fileName + ": " + exception.getMessage());
      }
      // Moving the caret to 0 scrolls the view back to the top of the new text.
      jTextAreaText.setCaretPosition(0);
   }

   /**
    * Shows the window and, in g_ansiThread, streams the text last read from the matrix into it, a
    * few characters at a time, until all is shown or the window is closed.
    */
   public void readFromMatrixActionPerformed()
   {
      // Read once, before the thread starts, so a later change of the parent's field does not
      // alter a stream already running.
      final String text = _parentForm.g_ansiStreamText;

      setVisible(true);
      // Drops the file selection so the streamed text is not mixed with a file's text. The null
      // selection event this fires is ignored by the listener.
      jListOutputANSIFiles.clearSelection();
      jTextAreaText.setText("");
      // For 25 characters the loop cuts pieces at 0, 10 and 20 (10, 10 and 5 characters) and
      // sleeps 20 ms after each. It ends early when the window is hidden.
      g_ansiThread = new Thread(new Runnable()
      {
         public void run()
         {
            for (int i = 0; (i < text.length()) && isVisible(); i += 10)
            {
               final String piece = text.substring(i, Math.min(i + 10, text.length()));
               // Swing components must be changed on the event thread. Each piece is a separate
               // final copy, so the posted task appends exactly that piece.
               EventQueue.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     jTextAreaText.append(piece);
                  }
               });
               try
               {
                  // The pause sets the pace at about 500 characters per second.
                  Thread.sleep(20);
               }
               catch (InterruptedException exception)
               {
                  // An interrupt ends the stream and leaves the text appended so far.
                  return;
               }
            }
         }
      }, "listen to matrix");
      g_ansiThread.start();
   }
}
