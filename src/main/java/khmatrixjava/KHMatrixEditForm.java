/*
 * Builds the text of a read-only window that shows the current sub matrix's parameters and then
 * the global properties of the native matrix. It reuses the header window's frame, text area and
 * updateWindow, and overrides only readMatrix. updateWindow calls this readMatrix on each refresh
 * and passes it a non-null handle.
 */
package khmatrixjava;

import com.sun.jna.Pointer;

/**
 * A read-only window on the parameters of the current sub matrix and the global properties.
 */
public class KHMatrixEditForm extends KHMatrixHeaderForm
{
   public KHMatrixEditForm(KHMatrixFullExampleForm parentForm)
   {
      // Passes its own title to the protected constructor, which makes the read-only text area,
      // adds it in a scroll pane and packs the frame.
      super(parentForm, "edit matrix");
   }

   @Override
   protected String readMatrix(Pointer matrix)
   {
      KHMatrixJavaLibrary library = KHMatrixJavaLibrary.INSTANCE;

      // Each value is one native getter call, printed as the raw int it returns. Successor method,
      // stop item, restart and skill output level appear twice: first as the current sub matrix's
      // own value, then as the global value, so the two can be compared.
      return "sub matrix " + library.s_getCurrentMatrixID(matrix) + ":" +
         "\n   type: " + library.s_getMatrixType(matrix) +
         "\n   successor method: " + library.s_getSuccessorMethod(matrix) +
         "\n   enable stop item: " + library.s_getEnableStopItem(matrix) +
         "\n   restart with true start item: " + library.s_getRestartWithTrueStartItem(matrix) +
         "\n   skill output level: " + library.s_getSkillOutputLevel(matrix) +
         "\nglobal properties:" +
         "\n   preprocessing type: " + library.s_getGlobalPreProcessingType(matrix) +
         "\n   use start of sequence: " + library.s_getGlobalUseStartOfSequence(matrix) +
         "\n   use end of sequence: " + library.s_getGlobalUseEndOfSequence(matrix) +
         "\n   max. char phrase length: " + library.s_getGlobalMaxPhraseLengthForUpdateWithSequence(matrix) +
         "\n   max. symbol phrase length: " + library.s_getGlobalSymbolMaxPhraseLengthForUpdateWithSequence(matrix) +
         "\n   language: " + library.s_getGlobalLanguage(matrix) +
         "\n   use whole phrases: " + library.s_getGlobalUsePhrasesForUpdateMatrixWithLongANSIText(matrix) +
         "\n   successor method: " + library.s_getGlobalSuccessorMethod(matrix) +
         "\n   enable stop item: " + library.s_getGlobalEnableStopItem(matrix) +
         "\n   restart with true start item: " + library.s_getGlobalRestartWithTrueStartItem(matrix) +
         "\n   skill output level: " + library.s_getGlobalSkillOutputLevel(matrix) +
         "\n   AI level: " + library.s_getMatrixAILevel(matrix) + "\n";
   }
}
