/*
 * Static state and helpers shared by the matrix windows. Each tooltip array holds three entries,
 * German, English and then "S", and _userLanguageID selects which entry is used. The two helpers
 * turn Java strings into the buffer forms that KHMatrixJavaLibrary takes. getByteBufferFromString
 * gives NUL-terminated bytes for string arguments, and getIntBufferFromString gives one int per
 * char for item sequences.
 */
package khmatrixjava;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * What the matrix forms share: the user language and the tooltip texts, each array indexed by
 * _userLanguageID (German first, English second, then "S"), and the conversion of strings into
 * buffers for the native library.
 */
public class KHMatrixShared
{
   /**
    * 0 is German, 1 is English.
    */
   public static int _userLanguageID = 1;

   /**
    * All the tooltip arrays must keep this three-entry order, because the same index picks the
    * language in every array. With _userLanguageID at 1, the second, English entry is used.
    */
   public static final String[] TTTEFjButtonRemoveOverDeterminedRules = {
      "Nach dem F\u00fcttern \u00fcberbestimmte Regeln aus jeder Untermatrix entfernen",
      "After feeding, remove the overdetermined rules from every sub matrix", "S"};
   public static final String[] TTTEFjCheckBoxMediumLevelEnableStopItem = {
      "Das Ende-Element beendet das Lesen aus der Matrix",
      "The end item stops reading from the matrix", "S"};
   public static final String[] TTTEFjCheckBoxMediumLevelRestartWithTrueStartItem = {
      "Nach einem Ende-Element mit dem Start-Element weiterlesen (sonst mit einem zuf\u00e4lligen Kontext)",
      "After an end item go on reading from the start item (else from a random context)", "S"};
   public static final String[] TTTEFjCheckBoxMediumLevelUseEndOfSequence = {
      "Jede Phrase wird beim F\u00fcttern mit einem Ende-Element abgeschlossen",
      "Each phrase fed is closed by an end item", "S"};
   public static final String[] TTTEFjCheckBoxMediumLevelUsePhrasesForUpdateMatrixWithLongANSIText = {
      "Den Text an Satz- und Zeilenenden in Phrasen teilen (sonst in gleich lange St\u00fccke)",
      "Cut the text into phrases at sentence and line ends (else into pieces of equal length)", "S"};
   public static final String[] TTTEFjCheckBoxMediumLevelUseStartOfSequence = {
      "Jeder Phrase wird beim F\u00fcttern ein Start-Element vorangestellt",
      "A start item is put before each phrase fed", "S"};
   public static final String[] TTTEFjComboBoxLanguage = {"Sprache der Texte", "Language of the texts", "S"};
   public static final String[] TTTEFjComboBoxPreProcType = {
      "Vorverarbeitung: '(none)' f\u00fcttert den rohen Text, 'ANSI text' Phrasen und W\u00f6rter",
      "Preprocessing: '(none)' feeds the raw text, 'ANSI text' phrases and words", "S"};
   public static final String[] TTTEFjPanelSuccessorMethod = {
      "Wie der Nachfolger aus den Regeln gew\u00e4hlt wird", "How the successor is chosen from the rules", "S"};
   /**
    * The three successor-method tooltips give one choice each. The second choice's own text says
    * not to use it.
    */
   public static final String[] TTTEFjRadioButtonSuccessMethod1 = {
      "Der h\u00e4ufigste Nachfolger", "The most frequent successor", "S"};
   public static final String[] TTTEFjRadioButtonSuccessMethod2 = {
      "Der nach H\u00e4ufigkeit gewichtete Mittelwert der Nachfolger (nicht verwenden)",
      "The mean of the successors weighted by their counts (do not use)", "S"};
   public static final String[] TTTEFjRadioButtonSuccessMethod3 = {
      "Ein nach H\u00e4ufigkeit gewichteter Zufallsnachfolger", "A random successor weighted by the counts", "S"};
   /**
    * The 20-128 and 1-100 ranges are only stated in the tooltip text; nothing here enforces them.
    */
   public static final String[] TTTEFjTextFieldMaxCharPhraseLengthForUpdateWithSequence = {
      "Maximale L\u00e4nge einer Phrase in Buchstaben (20-128)", "Maximum length of a phrase in characters (20-128)", "S"};
   public static final String[] TTTEFjTextFieldMaxSymbolPhraseLengthForUpdateWithSequence = {
      "Maximale L\u00e4nge einer Phrase in W\u00f6rtern (20-128)", "Maximum length of a phrase in words (20-128)", "S"};
   public static final String[] TTTEFjTextFieldSkillOutputLevel = {
      "Ausgabestufe der F\u00e4higkeiten (1-100)", "Skill output level (1-100)", "S"};
   public static final String[] TTTEXFjMenuItemEditViewAnsiInputFiles = {
      "Zeigt die Input-Dateien und die erzeugten Output-Dateien",
      "Shows the input files and the generated output files", "S"};
   public static final String[] TTTIFFjRadioButtonStartSequence = {
      "Erzeugt die wahrscheinlichste Startsequenz nach dem Start-Element",
      "Generates the most likely start sequence after the start item", "S"};
   public static final String[] TTTIFFjRadioButtonStartSequenceEmpty = {
      "Leere Startsequenz: das Lesen beginnt beim Start-Element",
      "Empty start sequence: reading begins at the start item", "S"};
   public static final String[] TTTIFFjRadioButtonStartSequenceRandom = {
      "Erzeugt eine zuf\u00e4llige Startsequenz", "Generates a random start sequence", "S"};

   /**
    * The bytes of the string followed by a closing NUL, as the native library reads strings.
    */
   public static ByteBuffer getByteBufferFromString(String string)
   {
      // getBytes uses the platform's default charset. A character such as "ü" may therefore become
      // one byte or two.
      byte[] bytes = string.getBytes();
      // The extra byte is for the NUL terminator. For example, "abc" gives four bytes: 61, 62, 63
      // in hex and then 00.
      ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 1);
      buffer.put(bytes);
      buffer.put((byte) 0);
      // Puts the position back at 0 so the buffer is read from its first byte.
      buffer.rewind();
      return buffer;
   }

   /**
    * One int per character, without terminator.
    */
   public static IntBuffer getIntBufferFromString(String string)
   {
      // The count is taken in UTF-16 chars, so a character outside the Basic Multilingual Plane
      // gives two ints. For example, "ab" gives [97, 98].
      int[] items = new int[string.length()];
      for (int i = 0; i < items.length; i++)
      {
         items[i] = string.charAt(i);
      }
      // The returned buffer is backed by the items array and starts at position 0.
      return IntBuffer.wrap(items);
   }
}
