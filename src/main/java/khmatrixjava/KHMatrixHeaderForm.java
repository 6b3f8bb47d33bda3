/*
 * A frame holding one read-only text area that shows text built from the native matrix.
 * updateWindow reads the parent form's current matrix handle and passes it to readMatrix.
 * Subclasses override readMatrix to show other values, as the edit window does. With no matrix the
 * area is emptied, so readMatrix is only called with a non-null handle.
 */
package khmatrixjava;

import java.nio.ByteBuffer;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.sun.jna.Pointer;

/**
 * A read-only window on the matrix header: description, type, IDs and counts.
 */
public class KHMatrixHeaderForm extends JFrame
{
   /**
    * Holds the matrix handle that each refresh reads.
    */
   protected final KHMatrixFullExampleForm _parentForm;
   /**
    * 22 rows by 48 columns set the preferred size that pack gives the frame.
    */
   protected final JTextArea jTextAreaMatrix = new JTextArea(22, 48);

   public KHMatrixHeaderForm(KHMatrixFullExampleForm parentForm)
   {
      // The public constructor fixes the title. Subclasses use the protected one to set their own.
      this(parentForm, "matrix header");
   }

   protected KHMatrixHeaderForm(KHMatrixFullExampleForm parentForm, String title)
   {
      super(title);
      _parentForm = parentForm;
      // Hiding keeps the frame and its text, so the same window can be shown and refreshed again.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      jTextAreaMatrix.setEditable(false);
      getContentPane().add(new JScrollPane(jTextAreaMatrix));
      pack();
   }

   /**
    * Re-reads the matrix into the window.
    */
   public void updateWindow()
   {
      // Each refresh replaces the whole text, so the text always matches the matrix at the time of
      // the call.
      jTextAreaMatrix.setText((_parentForm.matrix == null) ? "" : readMatrix(_parentForm.matrix));
   }

   protected String readMatrix(Pointer matrix)
   {
      KHMatrixJavaLibrary library = KHMatrixJavaLibrary.INSTANCE;
      // The buffer's capacity is passed as the maximum length, so the native call is told it has
      // 1024 bytes to write the description into.
      ByteBuffer description = ByteBuffer.allocate(1024);

      library.s_getMatrixDescription(matrix, description, description.capacity());
      // Every getter is called once per refresh, and the values are joined in this fixed order.
      return "description: " + KHMatrixFullExampleForm.getStringFromByteBuffer(description) +
         "\nmatrix type: " + library.s_getMatrixType(matrix) +
         "\ncurrent matrix ID: " + library.s_getCurrentMatrixID(matrix) +
         "\nlevel down ID: " + library.s_getCurrentMatrixIDLevelDown(matrix) +
         "\nstack pointer: " + library.s_getMatrixStackPointer(matrix) +
         "\nhighest occupied ID: " + library.s_getHighestOccupiedMatrixID(matrix) +
         "\nelements: " + library.s_getNumberOfMatrixElements(matrix) +
         "\nwrite counts: " + library.s_getNumberOfWriteCounts(matrix) +
         "\nwrite elements: " + library.s_getNumberOfWriteElements(matrix) + "\n";
   }
}
