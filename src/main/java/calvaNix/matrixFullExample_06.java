/*
 * Builds a window that feeds a native matrix library with ANSI text files and then reads generated
 * "successor" text back out of it. Form values reach the matrix through
 * copyParametersFromFormToInternal when Apply is pressed, and copyParametersFromInternalToForm
 * pulls the library's values back into the controls; every other handler works on the inherited
 * matrix handle through KHMatrixJavaLibrary.INSTANCE. The feed button is enabled only by
 * copyParametersFromFormToInternal or the use-read-matrix handler. The successor and
 * start-sequence buttons are enabled only by a successful feed or by that same handler, so the
 * intended order is apply, select files, feed, then generate. A helper input-files form holds the
 * shared file lists, the chosen output file and a reader thread, and several handlers refuse to
 * touch the matrix while that thread is alive.
 */
package calvaNix;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import khmatrixjava.KHMatrixFullANSIInputFilesForm;
import khmatrixjava.KHMatrixFullExampleForm;
import khmatrixjava.KHMatrixJavaLibrary;
import khmatrixjava.KHMatrixShared;

/**
 * Extends KHMatrixFullExampleForm, which supplies the matrix handle, the scroll bars, the progress
 * bar, the start-sequence arrays and the generator helpers (selectANSIInputFiles, readANSIStream,
 * selectAGoodSubMatrixForANSI and others) used throughout this class.
 */
public class matrixFullExample_06 extends KHMatrixFullExampleForm
{
   /**
    * Help text in two languages: the first entry is German and the second English, with a third
    * short entry after them. setLanguage picks the entry with KHMatrixShared._userLanguageID and
    * puts it on the HELP label's tool tip, both from the constructor and on every click of the
    * label.
    */
   private static final String[] TTTHelp =
       {"<html>Anleitung: (Klicken, um Sprache zu aktualisieren)<br>" +
           "========== F\u00fcttern der Matrix ==============<br>" +
           "1. W\u00e4hle einen 'preprocessing type' (z.Bsp. 'ANSI text')<br>" +
           "2. W\u00e4hle eine max. Sequenzl\u00e4nge, die zum F\u00fcttern verwendet wird (z. Bsp.:32)<br>" +
           "3. Evtl. H\u00e4kchen setzen/nicht setzen bei 'use whole phrases' (Empfehlung: setzen)<br>" +
           "4. (optional: Eine Sprache w\u00e4hlen. Empfehlung: 'auto')<br>" +
           "5: Klicke auf 'apply parameter settings'<br>" +
           "6: W\u00e4hle ANSI Text Dateien (oder ein ganzes Verzeichnis) zum F\u00fcttern. <br>" +
           "7: Clicke auf 'feed Matrix'<br>" +
           "========== 'Nachfolger' aus der Matrix lesen=====<br> " +
           "Klicke auf 'listen to matrix' ODER: <br>" +
           "1. Gib Anzahl der zu Lesenden Nachfolger ein ('number of successors')<br>" +
           "2. (optional): Parameterwerte in Gruppe 'successor test' \u00e4ndern<br>" +
           "3. (optional): Startsequenz erzeugen<br>" +
           "4. Output-Datei (ANSI -Text), die die Nachfolgerwerte enth\u00e4lt, ausw\u00e4hlen<br>" +
           "5. Klicke auf 'Generate successor text file'<br>" +
           "6. Klicke auf 'edit/view file list', und w\u00e4hle ine der bereits erzeugten Output-Dateien<br>" +
           "========== Abspeichern der Matrix ==============<br>" +
           "1. Klicke 'Save' (im Datei-Menue)", "<html>Steps: (Click for updating the language)<br>" +
           "========== Feeding the matrix ==============<br>" +
           "1. Select text processing type (good choice:   'ANSI text'<br>" +
           "2. Select sequence length (good choice: 32)<br>" +
           "3. check or uncheck 'use whole phrases' (good choice: checked)<br>" +
           "4. (Optional: Select a language, good choice: auto))<br>" +
           "5. Press 'apply parameter settings'<br>" +
           "6. Select  input ANSI text file(s) (or whole directory) '<br>" +
           "7. Press 'feed matrix'<br>========== reading successors from the matrix=====<br>" +
           "click 'listen to matrix' OR:<br>1. Enter 'number of successors',  <br>" +
           "2. (optional:) Change the parameter settings in group 'successor test'<br>" +
           "3. (optional:) Generate startsequence <br>" +
           "4. select 'successor output  text file'<br>" +
           "5. Press: 'Generate successor text file '<br>" +
           "6. Press 'edit/view File list', select an output file <br>" +
           "========== Saving the matrix ==============<br>" +
           "1. (optional:) Save generated matrix (File Menu)<br>", "S"};

   /**
    * Every TTT array below has the same three-slot layout as TTTHelp. setLanguage indexes all of
    * them with the same KHMatrixShared._userLanguageID, so every array must have as many slots as
    * that index can reach, or setLanguage throws ArrayIndexOutOfBoundsException.
    */
   private static final String[] TTTjButtonApply = {
      "Alle Einstellungen \u00fcbernehmen. Danach kann 'Feed Matrix' gedr\u00fcckt werden",
      "Apply all settings. After this, 'feed matrix is enabled'", "S"};

   /**
    * Tool tip for the feed button, which stays disabled until an Apply or a use-read-matrix call
    * finds input files selected.
    */
   private static final String[] TTTjButtonFeedMatrix = {
       "'feed matrix' starten: Die Matrix wird mit den angegebenen Daten und den dazugeh\u00f6rigen Einstellungen gef\u00fcttert",
      "start 'feeding' the matrix: The matrix will be feede with the specified data and according settings", "S"};
   /**
    * Tool tip for the button that writes g_numberOfSuccessors generated units into the chosen
    * output file, with the current matrix ID appended to the name.
    */
   private static final String[] TTTjButtonGenerateSuccessorTextFile = {
       "Erzeuge die angegebene Anzahl von ANSI-Text-Einheiten " +
           "und schreibe diese in die Text Output Datei",
      "Generate the specified number of ANSI text events and write them into the Text output successor file", "S"};
   /**
    * Tool tip for the listen button; its handler calls readANSIStream and then asks the
    * input-files form to read from the matrix.
    */
   private static final String[] TTTjButtonListenToMatrix = {
       "'Lese aus der Matrix': \u00d6ffnet das Hauptfenster f\u00fcr Textanwendungen und liest einen 'Text-Stream' aus der Matrix",
      "'read from the matrix': opens the main window for ANSI text applications and reads a 'text-stream' from the matrix", "S"};
   /**
    * Tool tip for the button that turns the text typed into the character start-sequence field
    * into the active start sequence.
    */
   private static final String[] TTTjButtonManualStartSequence = {
       "Es wird die Startsequence verwendet, die auf der 'Startsequenz-Eingabezeile' eingegeben wurde",
      "the start sequence, which was entered by the user in the 'startsequence input line' will be used as active startsequence", "S"};


   /**
    * Tool tip for the button that only rewrites the two max-length text fields to 32 and does not
    * touch the library.
    */
   private static final String[] TTTjButtonResetToGUIDefaults = {
       "Zur\u00fccksetzen auf die Default-Einstellungen der Eingabe-Paramaterwerte",
      "Reset to the default values of the input parameters", "S"};

   /**
    * Tool tip for the Reset button, whose handler reloads every control from the library through
    * copyParametersFromInternalToForm.
    */
   private static final String[] TTTjButtonResetToPresetValues = {
       "Zur\u00fccksetzen auf die internen Parameterwerte der 'native C++ Matrix-Library",
      "Reset to the internal values of the native C++ matrix library", "S"};

   /**
    * Tool tip for the output-file chooser; the text warns that an existing file of that name is
    * overwritten.
    */
   private static final String[] TTTjButtonSelectSuccessorFile = {
       "<html>Bitte eine (Text)Output-Datei ausw\u00e4hlen, die alle aus der Matrix gelesenen Text-Einheiten enthalten wird<br>" +
           "Hinweis: eine bereits existierende Datei mit diesem Namen wird \u00fcberschrieben",
      "<html>Please select a (text) output file, wich will be filled with all successor text units generated by the matrix<br>" +
           "Note: an existing file with this name will be overwritten", "S"};

   /**
    * Tool tip for the input-file chooser button; setLanguage replaces the tool tip text set in
    * initComponents with this one.
    */
   private static final String[] TTTjButtonSelectTextFiles = {"Datei-Auswahl Menue f\u00fcr ANSI text Input-Dateien",
      "File chooser for ANSI text input files", "S"};

   /**
    * Tool tip for the button that accepts a matrix loaded from disk, after checking its type, and
    * selects a sub-matrix for it.
    */
   private static final String[] TTTjButtonUseReadMatrix = {
       "\u00dcbernimmt alle Einstellungen der gelesenen Matrix und sucht automatisch ein passende Untermatrix",
      "Accepts all settings from the matrix read from disc and automaticalle chooses a good sub matrix", "S"};

   /**
    * Tool tip for the field that sets how many characters an automatically generated start
    * sequence has; Apply clamps the value to 0..100.
    */
   private static final String[] TTTjTextFieldLengthOfAutoGeneratedCharStartSequence =
      {"L\u00e4nge der zu erzeugenden Startsequenz (Anzahl der Buchstaben)", "length of the startsequence (number of characters) to generate",
      "S"};

   /**
    * Tool tip for the symbol counterpart of the field above, which Apply clamps to the same range.
    */
   private static final String[] TTTjTextFieldLengthOfAutoGeneratedSymbolStartSequence = {"L\u00e4nge der zu erzeugenden Startsequenz (Anzahl der W\u00f6rter)",
      "length of the startsequence (number of words) to generate", "S"};
   /**
    * Tool tip for the read-only field that mirrors the input file or directory chosen in the
    * input-files form.
    */
   private static final String[] TTTjTextFieldNameOfTextFileOrDirectory = {
       "Name der Text Input-Datei(en) (oder des Verzeichnisses, das die Inputdateien enth\u00e4lt), mit denen die Matrix gef\u00fcttert wird",
      "name of text input file(s) (or of the directory containig the input files) used for feeding the matrix", "s"};

   /**
    * Tool tip for the successor count field, whose value is parsed only when Apply is pressed.
    */
   private static final String[] TTTjTextFieldNumberOfSuccessors = {
       "Anzahl der 'Nachfolger'-Buchstaben, die aus der Matrix gelesen werden sollen",
      "number of successor-characters which shall be read from the matrix", "S"};

   /**
    * Tool tip for the character start-sequence field; the generate handlers fill it, and the
    * manual handler and Apply read it.
    */
   private static final String[] TTTjTextFieldCharStartSequence = {"Hier steht die Buchstaben Startsequenz",
      "here is the character start sequence", "S"};

   /**
    * Tool tip for the symbol start-sequence field, which is filled as "(n)(m)..." or cleared when
    * no symbol sequence exists.
    */
   private static final String[] TTTjTextFieldSymbolStartSequence = {"Hier steht die Symbol Startsequenz ",
      "here is the symbol start sequence", "S"};

   /**
    * Tool tip for the field that shows only the name of the chosen output file; the full path is
    * kept in the input-files form.
    */
   private static final String[] TTTjTextFieldSuccessorFile = {
       "Output-Datei, die die aus der Matrix gelesenen Tex-Daten enth\u00e4lt",
      "output file which contains the Text data read from the matrix", "S"};


   /**
    * Read from its checkbox on Apply; when true, a successful feed runs the
    * over-determined-element pass on every occupied sub-matrix.
    */
   private boolean g_removeOverdeterminedRules = true;
   /**
    * Successor method: 1, 2 and 3 map to the three radio buttons in that order. Where this value
    * is shown on the form, any other value selects no button, so the group keeps its previous
    * choice.
    */
   private int g_SuccessorMethod = 3;
   private boolean g_UseEndOfSequence = true;
   private boolean g_UseStartOfSequence = true;
   /**
    * Combo index 0 is stored as 0 and index 1, or any other index, as 1000;
    * copyParametersFromFormToInternal branches on exactly these two values.
    */
   private int g_textPreprocessingType = 1000;
   /**
    * The constructor sets this and the symbol length to 32, and copyParametersFromInternalToForm
    * reloads them from the library. Apply writes the text field value to the library directly, not
    * this field.
    */
   private int g_maxCharSequenceLength = 0;
   private int g_maxSymbolSequenceLength = 0;
   /**
    * Private and never reassigned in this class, so Apply always sends 1 to s_setMatrixAILevel.
    */
   private int g_matrixAILevel = 1;
   /**
    * The language combo's index, passed unchanged to and from the library. A library value outside
    * 0..4 makes setSelectedIndex throw IllegalArgumentException, because the combo has five
    * entries.
    */
   private int g_language = 0;
   /**
    * Mirrors the "use whole phrases" checkbox; it is sent to the library as 1 or 0 on Apply and
    * read back as value == 1.
    */
   private boolean g_useWholePhrasesForMatrixUpdate = true;
   /**
    * Holds the three successor-method radio buttons so that at most one of them is selected at a
    * time.
    */
   private ButtonGroup buttonGroupSuccessorMethod;
   private JButton jButtonApply;
   private JButton jButtonEditViewTextFileList;
   private JButton jButtonFeedMatrix;
   private JButton jButtonGenerateRandomStartSequence;
   private JButton jButtonGenerateStartSequenceFromBegin;
   private JButton jButtonGenerateSuccessorTextFile;
   private JButton jButtonListenToMatrix;
   private JButton jButtonManualStartSequence;
   private JButton jButtonResetToGUIDefaults;
   private JButton jButtonResetToPresetValues;
   private JButton jButtonSelectEmptyStartSequence;
   private JButton jButtonSelectSuccessorFile;
   private JButton jButtonSelectTextFiles;
   private JButton jButtonUseReadMatrix;
   private JCheckBox jCheckBoxEnableStopItem;
   private JCheckBox jCheckBoxRemoveOverdeterminedRules;
   private JCheckBox jCheckBoxRestartWithTrueStartItem;
   private JCheckBox jCheckBoxUseEndOfSequence;
   private JCheckBox jCheckBoxUseStartOfSequence;
   private JCheckBox jCheckBoxUseWholePhrasesForMatrixUpdate;
   private JComboBox jComboBoxLanguage;
   private JComboBox jComboBoxTextPreprocessingType;
   private JLabel jLabelCharStartSequence;
   private JLabel jLabelHelp;
   private JLabel jLabelLanguage;
   private JLabel jLabelMaxCharSequenceLength;
   private JLabel jLabelMaxSymbolSequenceLength;
   private JLabel jLabelNameOfTextFileOrDirectory;
   private JLabel jLabelNumberOfCharStartSequenceItems;
   private JLabel jLabelNumberOfSuccessors;
   private JLabel jLabelNumberOfSymbolStartSequenceItems;
   private JLabel jLabelSkillOutputLevel;
   private JLabel jLabelSuccessorMethodGroup;
   private JLabel jLabelSuccessorOutputFile;
   private JLabel jLabelSymbolStartSequence;
   private JLabel jLabelTextPreprocessingType;
   private JPanel jPanelExampleArea;
   private JPanel jPanelGroupMatrixSuccessorTest;
   private JPanel jPanelGroupMatrixTest;
   private JPanel jPanelSuccessorMethod;
   private JRadioButton jRadioButtonSuccessMethod1;
   private JRadioButton jRadioButtonSuccessMethod2;
   private JRadioButton jRadioButtonSuccessMethod3;
   private JTextField jTextFieldCharStartSequence;
   private JTextField jTextFieldLengthOfAutoGeneratedCharStartSequence;
   private JTextField jTextFieldLengthOfAutoGeneratedSymbolStartSequence;
   private JTextField jTextFieldMaxCharSequenceLength;
   private JTextField jTextFieldMaxSymbolSequenceLength;
   private JTextField jTextFieldNameOfTextFileOrDirectory;
   private JTextField jTextFieldNumberOfSuccessors;
   private JTextField jTextFieldSkillOutputLevel;
   private JTextField jTextFieldSuccessorFile;
   private JTextField jTextFieldSymbolStartSequence;

   /**
    * Builds the controls, starts an empty matrix with ANSI-text defaults (sequence lengths 32,
    * skill level 10, method 3, start lengths 6) and finally localizes the tool tips.
    */
   public matrixFullExample_06()
   {
      // Must run first, because every later statement in the constructor uses components that
      // initComponents creates.
      initComponents();
      // The inherited preset combo is fixed to its first entry and locked, so this example cannot
      // switch presets.
      jComboBoxMatrixPresetType.setSelectedIndex(0);
      jComboBoxMatrixPresetType.setEnabled(false);
      // The limit on sub-matrices: the scroll bar allows up to 32 and starts at 4.
      // copyParametersFromInternalToForm compares the matrix stack pointer against
      // g_MaxNumberOfMatrices to decide whether structural settings stay editable.
      jScrollBarMaxNumberOfMatrices.setMaximum(32);
      g_MaxNumberOfMatrices = 4;
      jScrollBarMaxNumberOfMatrices.setValue(g_MaxNumberOfMatrices);
      // Creates the input-files form once and keeps it hidden; the file lists, output file and
      // reader thread that the handlers check all live in it.
      if (_ansiInputFilesForm == null)
      {
         _ansiInputFilesForm = new KHMatrixFullANSIInputFilesForm(this);
         _ansiInputFilesForm.setVisible(false);
      }

      // start with an empty matrix
      createNewEmptyMatrix();
      // Index 1 is "ANSI text". Changing the selection fires the combo's action listener, which
      // stores 1000 again through jComboBoxTextPreprocessingTypeActionPerformed.
      g_textPreprocessingType = 1000;
      jComboBoxTextPreprocessingType.setSelectedIndex(1);

      // Both lengths start at 32 to match the text fields. Those fields stay disabled until
      // copyParametersFromInternalToForm finds the stack pointer within g_MaxNumberOfMatrices.
      g_maxCharSequenceLength = 32;
      g_maxSymbolSequenceLength = 32;
      jTextFieldMaxCharSequenceLength.setText(String.valueOf(g_maxCharSequenceLength));
      jTextFieldMaxSymbolSequenceLength.setText(String.valueOf(g_maxSymbolSequenceLength));

      // successor method part
      g_SkillOutputLevel = 10;
      // The inherited skill level starts at 10, the same value initComponents puts in the field.
      jTextFieldSkillOutputLevel.setText(String.valueOf(g_SkillOutputLevel));

      g_SuccessorMethod = 3;
      // Mirrors the successor method onto the radio buttons; with 3 this re-selects "random
      // expected", which initComponents already selected.
      switch (g_SuccessorMethod)
      {
         case 1:
            jRadioButtonSuccessMethod1.setSelected(true);
            break;

         case 2:
            jRadioButtonSuccessMethod2.setSelected(true);
            break;

         case 3:
            jRadioButtonSuccessMethod3.setSelected(true);
            break;

         default:
            break;
      }
      // Both start-sequence lengths become 6, replacing the "4" that initComponents wrote into the
      // two fields.
      g_lengthOfAutogeneratedSymbolStartSequence = 6;
      jTextFieldLengthOfAutoGeneratedSymbolStartSequence.setText(String.valueOf(
              g_lengthOfAutogeneratedSymbolStartSequence));
      g_lengthOfAutogeneratedStartSequence = 6;
      jTextFieldLengthOfAutoGeneratedCharStartSequence.setText(String.valueOf(
              g_lengthOfAutogeneratedStartSequence));

      // Runs last because it sets a tool tip on nearly every control created above, including
      // replacing the English help text with the TTTHelp entry.
      setLanguage();
   }


   /**
    * Creates every control, sets its initial text and enabled state, wires each listener to a
    * handler method and lays out three nested GroupLayouts. It runs once, from the constructor,
    * and ends with pack.
    */
   private void initComponents()
   {//GEN-BEGIN:initComponents
      buttonGroupSuccessorMethod = new ButtonGroup();
      jPanelExampleArea = new JPanel();
      jPanelGroupMatrixTest = new JPanel();
      jTextFieldMaxCharSequenceLength = new JTextField();
      jLabelMaxCharSequenceLength = new JLabel();
      jButtonSelectTextFiles = new JButton();
      jCheckBoxUseStartOfSequence = new JCheckBox();
      jCheckBoxUseEndOfSequence = new JCheckBox();
      jButtonEditViewTextFileList = new JButton();
      jComboBoxTextPreprocessingType = new JComboBox<String>();
      jLabelNameOfTextFileOrDirectory = new JLabel();
      jTextFieldNameOfTextFileOrDirectory = new JTextField();
      jLabelTextPreprocessingType = new JLabel();
      jLabelLanguage = new JLabel();
      jComboBoxLanguage = new JComboBox<String>();
      jCheckBoxRemoveOverdeterminedRules = new JCheckBox();
      jCheckBoxUseWholePhrasesForMatrixUpdate = new JCheckBox();
      jLabelHelp = new JLabel();
      jLabelMaxSymbolSequenceLength = new JLabel();
      jTextFieldMaxSymbolSequenceLength = new JTextField();
      jPanelGroupMatrixSuccessorTest = new JPanel();
      jLabelNumberOfSuccessors = new JLabel();
      jTextFieldNumberOfSuccessors = new JTextField();
      jLabelCharStartSequence = new JLabel();
      jTextFieldCharStartSequence = new JTextField();
      jButtonGenerateSuccessorTextFile = new JButton();
      jLabelSuccessorMethodGroup = new JLabel();
      jPanelSuccessorMethod = new JPanel();
      jRadioButtonSuccessMethod1 = new JRadioButton();
      jRadioButtonSuccessMethod2 = new JRadioButton();
      jRadioButtonSuccessMethod3 = new JRadioButton();
      jCheckBoxRestartWithTrueStartItem = new JCheckBox();
      jCheckBoxEnableStopItem = new JCheckBox();
      jLabelSkillOutputLevel = new JLabel();
      jTextFieldSkillOutputLevel = new JTextField();
      jButtonGenerateStartSequenceFromBegin = new JButton();
      jButtonGenerateRandomStartSequence = new JButton();
      jLabelNumberOfCharStartSequenceItems = new JLabel();
      jTextFieldLengthOfAutoGeneratedCharStartSequence = new JTextField();
      jButtonSelectSuccessorFile = new JButton();
      jLabelSuccessorOutputFile = new JLabel();
      jTextFieldSuccessorFile = new JTextField();
      jButtonSelectEmptyStartSequence = new JButton();
      jButtonListenToMatrix = new JButton();
      jButtonManualStartSequence = new JButton();
      jLabelSymbolStartSequence = new JLabel();
      jTextFieldSymbolStartSequence = new JTextField();
      jLabelNumberOfSymbolStartSequenceItems = new JLabel();
      jTextFieldLengthOfAutoGeneratedSymbolStartSequence = new JTextField();
      jButtonResetToPresetValues = new JButton();
      jButtonResetToGUIDefaults = new JButton();
      jButtonApply = new JButton();
      jButtonFeedMatrix = new JButton();
      jButtonUseReadMatrix = new JButton();

      // EXIT_ON_CLOSE ends the whole JVM when this window closes, not only the window.
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
      jPanelExampleArea.setBorder(BorderFactory.createTitledBorder("matrixFull_06"));
      // Titled border for the upper "feeding" panel, which groups the file, length, language and
      // preprocessing controls.
      jPanelGroupMatrixTest.setBorder(BorderFactory.createTitledBorder(null,
              "Create matrix from a set of ANSI text files: Virtual (symbol) parameters for dynamically initialized matrices", 0, 0,
              new Font("Tahoma", 0, 11), new Color(0, 51, 255)));
      // Starts at "32" and disabled. copyParametersFromInternalToForm enables it only for a matrix
      // whose stack pointer is not above g_MaxNumberOfMatrices, and Apply parses it with
      // Integer.parseInt, so non-numeric text throws NumberFormatException there.
      jTextFieldMaxCharSequenceLength.setText("32");
      jTextFieldMaxCharSequenceLength.setToolTipText("max. sequence length should only be changed for an empty matrix.\n");
      jTextFieldMaxCharSequenceLength.setEnabled(false);

      jLabelMaxCharSequenceLength.setText("max. char sequ. length (20-128):");

      jButtonSelectTextFiles.setForeground(new Color(255, 0, 0));
      jButtonSelectTextFiles.setMnemonic('S');
      jButtonSelectTextFiles.setText("Select Text file(s)");
      jButtonSelectTextFiles.setToolTipText("Please select an ASCII text file containing integer random numbers (one number per line)");
      // Every listener in this method only forwards the event to a private handler; the logic
      // lives in those handlers.
      jButtonSelectTextFiles.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonSelectTextFilesActionPerformed(evt);
         }
      });

      // Checked but disabled. Apply reads isSelected regardless of the enabled state, so a
      // disabled box still sends its value to the library.
      jCheckBoxUseStartOfSequence.setSelected(true);
      jCheckBoxUseStartOfSequence.setText("use start of sequence");
      jCheckBoxUseStartOfSequence.setEnabled(false);

      // Starts unchecked and disabled; copyParametersFromInternalToForm sets its state from the
      // library's global end-of-sequence flag.
      jCheckBoxUseEndOfSequence.setText("use end of sequence");
      jCheckBoxUseEndOfSequence.setEnabled(false);

      // Opens the inherited file-list editor, where earlier generated output files can be picked.
      jButtonEditViewTextFileList.setMnemonic('V');
      jButtonEditViewTextFileList.setText("edit/view file list");
      jButtonEditViewTextFileList.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonEditViewTextFileListActionPerformed(evt);
         }
      });

      // The position of each entry is what counts: index 0 becomes type 0 and index 1 becomes 1000
      // in both the combo handler and Apply. Any added entry would fall into their default branch
      // and be treated as 1000.
      jComboBoxTextPreprocessingType.setModel(new DefaultComboBoxModel<String>(new String[]
      {"(none)", "ANSI text"}));
      // Disabled until copyParametersFromInternalToForm unlocks the preprocessing controls.
      jComboBoxTextPreprocessingType.setEnabled(false);
      jComboBoxTextPreprocessingType.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jComboBoxTextPreprocessingTypeActionPerformed(evt);
         }
      });

      jLabelNameOfTextFileOrDirectory.setText("name of texi file or directory: ");

      // Not editable; only the input-file handler and copyParametersFromInternalToForm fill it,
      // from the input-files form.
      jTextFieldNameOfTextFileOrDirectory.setEditable(false);

      jLabelTextPreprocessingType.setText("text preprocessing type: ");

      jLabelLanguage.setText("language:");

      // Five entries whose indices are the library's language values, with 0 for "(auto)".
      jComboBoxLanguage.setModel(new DefaultComboBoxModel<String>(new String[]
      {"(auto)", "German", "English", "Frensh", "Spanish"}));
      jComboBoxLanguage.setEnabled(false);

      // Checked and disabled. Its value still reaches g_removeOverdeterminedRules on Apply, and
      // that flag switches the cleanup pass after a feed.
      jCheckBoxRemoveOverdeterminedRules.setSelected(true);
      jCheckBoxRemoveOverdeterminedRules.setText("remove ovdet. rules");
      jCheckBoxRemoveOverdeterminedRules.setEnabled(false);

      // Unlike its neighbours this box starts enabled, though copyParametersFromInternalToForm
      // disables it when the matrix has more sub-matrices than the limit.
      jCheckBoxUseWholePhrasesForMatrixUpdate.setSelected(true);
      jCheckBoxUseWholePhrasesForMatrixUpdate.setText("use whole phrases for matrix update");

      // The HELP label is a large clickable word whose tool tip carries the step-by-step
      // instructions.
      jLabelHelp.setBackground(UIManager.getDefaults().getColor("ComboBox.buttonShadow"));
      jLabelHelp.setFont(new Font("Tahoma", 1, 48));
      jLabelHelp.setForeground(SystemColor.activeCaption);
      jLabelHelp.setText("HELP");
      // The constructor replaces this tool tip through setLanguage before it returns, so users see
      // the TTTHelp entry instead.
      jLabelHelp.setToolTipText("<html>\n Steps:<br>\n" +
              "========== Feeding the matrix ==============<br>\n" +
              "1. Select text processing type (good choice:   'ANSI text'<br>\n" +
              "2. Select sequence length (good choice: 32)<br>\n" +
              "3. check or uncheck 'use whole phrases' (good choice: checked)<br>\n" +
              "4. (Optional: Select a language, good choice: auto))<br>\n" +
              "5. Press 'apply parameter settings'<br>\n" +
              "6. Select  input ANSI text file(s) (or whole directory) '<br>\n" +
              "7. Press 'feed matrix'<br>\n" +
              "========== reading successors from the matrix=====<br>\n" +
              "1. Enter 'number of successors',  <br>\n" +
              "2. (optional:) Change the parameter settings in group 'successor test'<br>\n" +
              "3. (optional:) Generate startsequence <br>\n" +
              "4. select 'successor output  text file'<br>\n" +
              "5. Press: 'Generate successor text file '<br>\n" +
              "6. Press 'edit/view File list', select an output file <br>\n" +
              "========== Saving the matrix ==============<br>\n" +
              "1. (optional:) Save generated matrix (File Menu)<br>\n");
      // A click re-runs setLanguage, so a changed KHMatrixShared._userLanguageID takes effect
      // without reopening the window.
      jLabelHelp.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent evt)
         {
            jLabelHelpMouseClicked(evt);
         }
      });

      jLabelMaxSymbolSequenceLength.setText("max. Symbol sequ. length (20-128):");

      // Same rules as the char length field: it starts at "32", starts disabled, and is parsed
      // with Integer.parseInt on Apply.
      jTextFieldMaxSymbolSequenceLength.setText("32");
      jTextFieldMaxSymbolSequenceLength.setToolTipText("max. sequence length should only be changed for an empty matrix.\n");
      jTextFieldMaxSymbolSequenceLength.setEnabled(false);

      // Layout of the upper panel. GroupLayout needs every component in both the horizontal and
      // the vertical group, so a control added here must be placed in both.
      GroupLayout matrixTestLayout = new GroupLayout(jPanelGroupMatrixTest);

      jPanelGroupMatrixTest.setLayout(matrixTestLayout);
      // Horizontal rows, each indented 20 pixels: the buttons and checkboxes with the HELP label,
      // the two length fields, the file name, the phrases/language row, and the preprocessing
      // combo offset to the right.
      matrixTestLayout.setHorizontalGroup(
              matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              matrixTestLayout.createSequentialGroup()
              .addGap(20, 20, 20)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jButtonEditViewTextFileList, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
              .addComponent(jCheckBoxRemoveOverdeterminedRules, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
          ).addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(jCheckBoxUseStartOfSequence)
              .addGap(62, 62, 62)
              .addComponent(jCheckBoxUseEndOfSequence)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(18, 18, 18)
              .addComponent(jButtonSelectTextFiles, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
          )
          )
              .addGap(125, 125, 125)
              .addComponent(jLabelHelp, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)).addGroup(
              matrixTestLayout.createSequentialGroup()
              .addGap(20, 20, 20)
              .addComponent(jLabelMaxCharSequenceLength)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldMaxCharSequenceLength, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
              .addGap(18, 18, 18)
              .addComponent(jLabelMaxSymbolSequenceLength)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldMaxSymbolSequenceLength, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(20, 20, 20)
              .addComponent(jLabelNameOfTextFileOrDirectory)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldNameOfTextFileOrDirectory, GroupLayout.PREFERRED_SIZE, 625, GroupLayout.PREFERRED_SIZE)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(20, 20, 20)
              .addComponent(jCheckBoxUseWholePhrasesForMatrixUpdate)
              .addGap(22, 22, 22)
              .addComponent(jLabelLanguage, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
              .addGap(63, 63, 63)
              .addComponent(jComboBoxLanguage, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(304, 304, 304)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(160, 160, 160)
              .addComponent(jComboBoxTextPreprocessingType, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
          )
              .addComponent(jLabelTextPreprocessingType, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
          )
          )
      );
      // Vertical order of the same rows. The 34-pixel gaps line the two sequence checkboxes up
      // with the checkbox under the button row.
      matrixTestLayout.setVerticalGroup(
              matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              matrixTestLayout.createSequentialGroup()
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jButtonEditViewTextFileList)
              .addComponent(jButtonSelectTextFiles)
          )
              .addGap(5, 5, 5)
              .addComponent(jCheckBoxRemoveOverdeterminedRules)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(34, 34, 34)
              .addComponent(jCheckBoxUseStartOfSequence)
          ).addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(34, 34, 34)
              .addComponent(jCheckBoxUseEndOfSequence)
          )
          .addComponent(jLabelHelp)
          )
              .addGap(4, 4, 4)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(jLabelMaxCharSequenceLength)
          )
              .addComponent(jTextFieldMaxCharSequenceLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(jLabelMaxSymbolSequenceLength)
          )
              .addComponent(jTextFieldMaxSymbolSequenceLength, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
              .addGap(8, 8, 8)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(jLabelNameOfTextFileOrDirectory)
          )
              .addComponent(jTextFieldNameOfTextFileOrDirectory, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
              .addGap(8, 8, 8)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jCheckBoxUseWholePhrasesForMatrixUpdate)
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(4, 4, 4)
              .addComponent(jLabelLanguage)
          )
              .addGroup(matrixTestLayout.createSequentialGroup()
              .addGap(4, 4, 4)
              .addComponent(jComboBoxLanguage, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
          )
              .addGap(3, 3, 3)
              .addGroup(matrixTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jComboBoxTextPreprocessingType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelTextPreprocessingType, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
          )
          )
      );
      // Titled border for the lower "successor test" panel, which holds the generation parameters,
      // the start-sequence controls and the output file.
      jPanelGroupMatrixSuccessorTest.setBorder(BorderFactory.createTitledBorder(null, "Successor test", 0, 0, new Font("Tahoma", 0, 11),
              new Color(51, 51, 255)));

      jLabelNumberOfSuccessors.setText("number of successors (good choice: 500)");

      // Default count of 500. It is parsed into g_numberOfSuccessors only on Apply, so editing
      // this field alone does not change what the generate handler uses.
      jTextFieldNumberOfSuccessors.setText("500");
      jTextFieldNumberOfSuccessors.setToolTipText(
              "Note: Only the first 100 successors will be displayed in the text field below!\n" +
                  "For more than 100 successors, choose 'Write successors to textfile' below.");

      jLabelCharStartSequence.setText("char start sequence:");

      // Disabled until a successful feed or an accepted read matrix; its handler asks for an
      // output file first if none is set.
      jButtonGenerateSuccessorTextFile.setForeground(new Color(255, 0, 0));
      jButtonGenerateSuccessorTextFile.setText("Generate successor text file");
      jButtonGenerateSuccessorTextFile.setEnabled(false);
      jButtonGenerateSuccessorTextFile.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonGenerateSuccessorTextFileActionPerformed(evt);
         }
      });

      jLabelSuccessorMethodGroup.setText("successor method:");

      jPanelSuccessorMethod.setBorder(BorderFactory.createEtchedBorder());
      // Adding each radio button to the group keeps the three methods mutually exclusive; Apply
      // maps whichever is selected to 1, 2 or 3.
      buttonGroupSuccessorMethod.add(jRadioButtonSuccessMethod1);
      jRadioButtonSuccessMethod1.setText("most likely");
      jRadioButtonSuccessMethod1.setToolTipText(
              "lsuccessor method: \n" +
                  "1: most likely\n" +
                  "2: expected (do not not use)\n" +
                  "3: random expected (default)");

      buttonGroupSuccessorMethod.add(jRadioButtonSuccessMethod2);
      jRadioButtonSuccessMethod2.setText("(do not use)");
      jRadioButtonSuccessMethod2.setToolTipText(
              "lsuccessor method: \n" +
                  "1: most likely\n" +
                  "2: expected (do not not use)\n" +
                  "3: random expected (default)");

      buttonGroupSuccessorMethod.add(jRadioButtonSuccessMethod3);
      // Method 3 is preselected, matching the constructor's g_SuccessorMethod.
      jRadioButtonSuccessMethod3.setSelected(true);
      jRadioButtonSuccessMethod3.setText("random expected");
      jRadioButtonSuccessMethod3.setToolTipText(
              "lsuccessor method: \n" +
                  "1: most likely\n" +
                  "2: expected (do not not use)\n" +
                  "3: random expected (default)");

      // The three radio buttons sit right-aligned in their etched panel, with a leading gap of at
      // least 91 pixels that absorbs extra width.
      GroupLayout methodLayout = new GroupLayout(jPanelSuccessorMethod);

      jPanelSuccessorMethod.setLayout(methodLayout);
      methodLayout.setHorizontalGroup(
              methodLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
                  methodLayout.createSequentialGroup()
                  .addContainerGap(91, Short.MAX_VALUE)
                  .addComponent(jRadioButtonSuccessMethod1)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jRadioButtonSuccessMethod2)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jRadioButtonSuccessMethod3)
                  .addContainerGap()
              )
      );
      methodLayout.setVerticalGroup(
              methodLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              methodLayout.createSequentialGroup()
              .addGroup(methodLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jRadioButtonSuccessMethod1)
              .addComponent(jRadioButtonSuccessMethod2)
              .addComponent(jRadioButtonSuccessMethod3)
          )
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          )
      );
      // Restart-with-true-start-item starts checked and the stop item unchecked; Apply sends both
      // to the per-matrix and the global setters.
      jCheckBoxRestartWithTrueStartItem.setSelected(true);
      jCheckBoxRestartWithTrueStartItem.setText("restart with true start item");
      jCheckBoxEnableStopItem.setText("enable stop item");

      jLabelSkillOutputLevel.setText("skill output level (1-100): ");

      // Parsed with Integer.parseInt on Apply without a range check, although the label gives
      // 1-100.
      jTextFieldSkillOutputLevel.setText("10");

      // Both generate-start-sequence buttons start disabled; only the success paths of the feed
      // and use-read-matrix handlers enable them.
      jButtonGenerateStartSequenceFromBegin.setText("generate start sequence");
      jButtonGenerateStartSequenceFromBegin.setEnabled(false);
      jButtonGenerateStartSequenceFromBegin.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonGenerateStartSequenceFromBeginActionPerformed(evt);
         }
      });

      jButtonGenerateRandomStartSequence.setText("generate random start sequence");
      jButtonGenerateRandomStartSequence.setEnabled(false);
      jButtonGenerateRandomStartSequence.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonGenerateRandomStartSequenceActionPerformed(evt);
         }
      });

      jLabelNumberOfCharStartSequenceItems.setText("char start-items to generate:");

      // The initial "4" is overwritten with 6 by the constructor.
      jTextFieldLengthOfAutoGeneratedCharStartSequence.setText("4");

      // Starts disabled and is enabled with the other successor controls; the generate handler
      // also calls its handler directly when no output file is set yet.
      jButtonSelectSuccessorFile.setForeground(new Color(255, 0, 0));
      jButtonSelectSuccessorFile.setText("Select successor output file (text)");
      jButtonSelectSuccessorFile.setToolTipText("Please select an ASCII text file to generated for successor output");
      jButtonSelectSuccessorFile.setEnabled(false);
      jButtonSelectSuccessorFile.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonSelectSuccessorFileActionPerformed(evt);
         }
      });

      jLabelSuccessorOutputFile.setText("Text output file:");

      // Shows only the chosen file's name, while the input-files form keeps the full File object.
      jTextFieldSuccessorFile.setEditable(false);

      // Clears both the generated start sequence and the two start-sequence fields.
      jButtonSelectEmptyStartSequence.setText("select empty start sequence");
      jButtonSelectEmptyStartSequence.setEnabled(false);
      jButtonSelectEmptyStartSequence.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonSelectEmptyStartSequenceActionPerformed(evt);
         }
      });

      // Unlike the other successor buttons this one is not disabled here. Its handler guards on
      // its own by requiring a non-empty matrix of a suitable type.
      jButtonListenToMatrix.setMnemonic('L');
      jButtonListenToMatrix.setText("listen to matrix");
      jButtonListenToMatrix.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonListenToMatrixActionPerformed(evt);
         }
      });

      // Disabled at first; it is enabled together with the other start-sequence buttons.
      jButtonManualStartSequence.setText("manual startsequence");
      jButtonManualStartSequence.setEnabled(false);
      jButtonManualStartSequence.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonManualStartSequenceActionPerformed(evt);
         }
      });

      jLabelSymbolStartSequence.setText("symbol start sequence: ");

      jLabelNumberOfSymbolStartSequenceItems.setText("symbol start-items to generate:");

      // Also overwritten by the constructor, here with g_lengthOfAutogeneratedSymbolStartSequence
      // = 6.
      jTextFieldLengthOfAutoGeneratedSymbolStartSequence.setText("4");

      // Layout of the lower panel; the same both-axes rule as for the upper panel applies.
      GroupLayout successorTestLayout = new GroupLayout(jPanelGroupMatrixSuccessorTest);

      jPanelGroupMatrixSuccessorTest.setLayout(successorTestLayout);
      // Horizontal rows with a 14-pixel indent. The two start-sequence fields are shifted 150
      // pixels so they line up after their labels, and the start-sequence buttons overlap through
      // fixed offsets of 190 and 430 pixels.
      successorTestLayout.setHorizontalGroup(
              successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              successorTestLayout.createSequentialGroup()
              .addGap(14, 14, 14)
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addComponent(jLabelNumberOfSuccessors)
              .addGap(4, 4, 4)
              .addComponent(jTextFieldNumberOfSuccessors, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
          )
              .addComponent(jLabelCharStartSequence, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(150, 150, 150)
              .addComponent(jTextFieldCharStartSequence, GroupLayout.PREFERRED_SIZE, 508, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(150, 150, 150)
              .addComponent(jTextFieldSymbolStartSequence, GroupLayout.PREFERRED_SIZE, 508, GroupLayout.PREFERRED_SIZE)
          )
              .addComponent(jLabelSymbolStartSequence, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addComponent(jLabelSuccessorMethodGroup)
              .addGap(11, 11, 11)
              .addComponent(jPanelSuccessorMethod, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addComponent(jCheckBoxRestartWithTrueStartItem)
              .addGap(2, 2, 2)
              .addComponent(jCheckBoxEnableStopItem, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createSequentialGroup()
              .addComponent(jLabelSkillOutputLevel)
              .addGap(14, 14, 14)
              .addComponent(jTextFieldSkillOutputLevel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
              .addGap(15, 15, 15)
              .addComponent(jLabelNumberOfCharStartSequenceItems, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldLengthOfAutoGeneratedCharStartSequence, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
              .addGap(12, 12, 12)
              .addComponent(jLabelNumberOfSymbolStartSequenceItems, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldLengthOfAutoGeneratedSymbolStartSequence, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(430, 430, 430)
              .addComponent(jButtonSelectEmptyStartSequence)
          )
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(190, 190, 190)
              .addComponent(jButtonGenerateRandomStartSequence)
          )
          .addComponent(jButtonGenerateStartSequenceFromBegin)
          )
              .addComponent(jButtonManualStartSequence, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
          ).addGroup(successorTestLayout.createSequentialGroup()
              .addComponent(jButtonGenerateSuccessorTextFile)
              .addGap(1, 1, 1)
              .addComponent(jButtonSelectSuccessorFile, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
              .addGap(10, 10, 10)
              .addComponent(jLabelSuccessorOutputFile, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
              .addGap(10, 10, 10)
              .addComponent(jTextFieldSuccessorFile, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
          )
              .addComponent(jButtonListenToMatrix)
          )
          )
      );
      // Vertical order: count, the two start sequences, method and flags, the three numeric
      // fields, the start-sequence buttons, the output-file row, then the listen button.
      successorTestLayout.setVerticalGroup(
              successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              successorTestLayout.createSequentialGroup()
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(8, 8, 8)
              .addComponent(jLabelNumberOfSuccessors)
          )
              .addComponent(jTextFieldNumberOfSuccessors, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelCharStartSequence, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jTextFieldCharStartSequence, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jTextFieldSymbolStartSequence, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelSymbolStartSequence, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
          )
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabelSuccessorMethodGroup, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
              .addComponent(jPanelSuccessorMethod, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
              .addComponent(jCheckBoxRestartWithTrueStartItem)
              .addComponent(jCheckBoxEnableStopItem)
          )
              .addGap(12, 12, 12)
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addComponent(jLabelSkillOutputLevel)
          )
              .addComponent(jTextFieldSkillOutputLevel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addComponent(jLabelNumberOfCharStartSequenceItems)
          )
              .addComponent(jTextFieldLengthOfAutoGeneratedCharStartSequence, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
              .addGroup(successorTestLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addComponent(jLabelNumberOfSymbolStartSequenceItems)
          )
              .addComponent(jTextFieldLengthOfAutoGeneratedSymbolStartSequence, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
          )
              .addGap(10, 10, 10)
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jButtonSelectEmptyStartSequence)
              .addComponent(jButtonGenerateRandomStartSequence)
              .addComponent(jButtonGenerateStartSequenceFromBegin)
              .addComponent(jButtonManualStartSequence)
          )
              .addGap(1, 1, 1)
              .addGroup(successorTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jButtonGenerateSuccessorTextFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jButtonSelectSuccessorFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabelSuccessorOutputFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jTextFieldSuccessorFile, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          )
              .addComponent(jButtonListenToMatrix)
          )
      );
      // Reset to the library's values; its handler does nothing while no matrix exists.
      jButtonResetToPresetValues.setMnemonic('R');
      jButtonResetToPresetValues.setText("Reset");
      jButtonResetToPresetValues.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonResetToPresetValuesActionPerformed(evt);
         }
      });

      // Rewrites only the two max-length fields; the library is not updated until Apply.
      jButtonResetToGUIDefaults.setText("Reset to GUI defaults");
      jButtonResetToGUIDefaults.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonResetToGUIDefaultsActionPerformed(evt);
         }
      });

      // Apply copies the form into the library and decides whether the feed button is enabled.
      jButtonApply.setForeground(new Color(255, 0, 0));
      jButtonApply.setMnemonic('A');
      jButtonApply.setText("Apply parameter settings");
      jButtonApply.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonApplyActionPerformed(evt);
         }
      });

      // Disabled at first; it needs an Apply, or an accepted read matrix, with input files already
      // selected.
      jButtonFeedMatrix.setForeground(new Color(255, 0, 0));
      jButtonFeedMatrix.setText("Feed Matrix");
      jButtonFeedMatrix.setEnabled(false);
      jButtonFeedMatrix.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonFeedMatrixActionPerformed(evt);
         }
      });

      // Accepts a matrix loaded from disk: its handler checks the matrix type, applies the form,
      // enables the controls and selects a sub-matrix.
      jButtonUseReadMatrix.setMnemonic('U');
      jButtonUseReadMatrix.setText("use matrix as read from disk");
      jButtonUseReadMatrix.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            jButtonUseReadMatrixActionPerformed(evt);
         }
      });

      // Stacks the upper panel, the lower panel and the row of five action buttons inside the
      // example area.
      GroupLayout exampleAreaLayout = new GroupLayout(jPanelExampleArea);

      jPanelExampleArea.setLayout(exampleAreaLayout);
      exampleAreaLayout.setHorizontalGroup(
              exampleAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              exampleAreaLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addGroup(exampleAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jPanelGroupMatrixTest, GroupLayout.DEFAULT_SIZE, 876, Short.MAX_VALUE)
              .addGroup(exampleAreaLayout.createSequentialGroup()
              .addComponent(jButtonResetToPresetValues)
              .addGap(2, 2, 2)
              .addComponent(jButtonResetToGUIDefaults)
              .addGap(4, 4, 4)
              .addComponent(jButtonApply)
              .addGap(8, 8, 8)
              .addComponent(jButtonFeedMatrix, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
              .addGap(12, 12, 12)
              .addComponent(jButtonUseReadMatrix)
          )
              .addComponent(jPanelGroupMatrixSuccessorTest, GroupLayout.PREFERRED_SIZE, 876, GroupLayout.PREFERRED_SIZE)
          )
          )
      );
      // The panels have fixed heights of 224 and 291, and a flexible gap before the button row
      // takes up any extra height.
      exampleAreaLayout.setVerticalGroup(
              exampleAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              exampleAreaLayout.createSequentialGroup()
              .addComponent(jPanelGroupMatrixTest, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
              .addGap(6, 6, 6)
              .addComponent(jPanelGroupMatrixSuccessorTest, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(exampleAreaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jButtonResetToPresetValues)
              .addComponent(jButtonResetToGUIDefaults)
              .addComponent(jButtonApply)
              .addComponent(jButtonFeedMatrix)
              .addComponent(jButtonUseReadMatrix)
          )
          )
      );
      // Places the example area 10 pixels from the left and 110 from the top of the content pane.
      GroupLayout contentLayout = new GroupLayout(getContentPane());

      getContentPane().setLayout(contentLayout);
      contentLayout.setHorizontalGroup(
              contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              contentLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addComponent(jPanelExampleArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(50, Short.MAX_VALUE)
          )
      );
      contentLayout.setVerticalGroup(
              contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
              contentLayout.createSequentialGroup()
              .addGap(110, 110, 110)
              .addComponent(jPanelExampleArea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addContainerGap(35, Short.MAX_VALUE)
          )
      );
      // pack sizes the window to the preferred sizes computed by the layouts above, so it must
      // come after all of them.
      pack();
   }//GEN-END:initComponents

   /**
    * Lets the inherited chooser fill the input-files form, then copies the chosen file or
    * directory path into the read-only field. Nothing changes if the chooser leaves that path
    * null.
    */
   private void jButtonSelectTextFilesActionPerformed(ActionEvent event)
   {
      selectANSIInputFiles();
      if (_ansiInputFilesForm != null)
      {
         if (_ansiInputFilesForm.g_inputANSIFileOrDirectory != null)
         {
            jTextFieldNameOfTextFileOrDirectory.setText(_ansiInputFilesForm.g_inputANSIFileOrDirectory.getAbsolutePath());
         }
      }
   }

   /**
    * Refills every control from the library; with no matrix it returns without changes. The
    * use-read-matrix handler also calls it, with a null event.
    */
   private void jButtonResetToPresetValuesActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      copyParametersFromInternalToForm();
   }

   /**
    * Feeds every selected text file into the matrix. On success it locks the structural settings,
    * optionally cleans each sub-matrix, logs statistics and selects a sub-matrix for generation;
    * on failure it shows the return code and disables the successor buttons.
    */
   private void jButtonFeedMatrixActionPerformed(ActionEvent event)
   {
      // A one-int out-parameter: s_updateMatrixWithANSIFile writes the number of items added for
      // each file into slot 0.
      IntBuffer buf = IntBuffer.allocate(1);
      ByteBuffer byteBuffer = null;
      int matrixID = 0, rc = 0, nItems = 0;

      // The first four guards return silently unless a matrix, the input-files form, a non-empty
      // file list and a selected file or directory all exist.
      if (matrix == null)
      {
         return;
      }
      if (_ansiInputFilesForm == null)
      {
         return;
      }
      if ((_ansiInputFilesForm.g_inputANSIFilesStrings == null) || (_ansiInputFilesForm.g_inputANSIFilesStrings.length == 0))
      {
         return;
      }
      if (_ansiInputFilesForm.g_inputANSIFileOrDirectory == null)
      {
         return;
      }
      // Feeding while the input-files form's reader thread is alive is refused, with a dialog,
      // because both would use the same matrix.
      if ((_ansiInputFilesForm.g_ansiThread != null) && (_ansiInputFilesForm.g_ansiThread.isAlive()))
      {
         // we are not thread safe, if the thread feeds...
         JOptionPane.showMessageDialog(null, "cannot feed matrix while a thread reads from it\n");
         return;
      }
      // Logs a banner through the library's printf and flushes its stdout, so native output
      // appears in order with the Java output.
      KHMatrixJavaLibrary.INSTANCE.dbPrintf(0,
              "################# example 06_Feed matrix with ANSI files (matrixFull_06_GUI) #####################\n",
              new Object[0]);
      KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();

      // set new matrix description
      KHMatrixJavaLibrary.INSTANCE.s_setMatrixDescription(matrix,
              KHMatrixShared.getByteBufferFromString("example 06_Feed matrix with ANSI files (matrixFull_06_GUI)"));

      // now read the files and feed the matrix from them
      buf.clear();
      // Reset before the loop; rc ends up holding the return code of the last file that passed the
      // text-file test, and nItems the sum over all successful files.
      rc = 0;
      nItems = 0;

      // Each path is converted to a ByteBuffer for the native call. A file is fed only when
      // s_fileIsTextFile returns exactly 1; any other file is skipped without a message.
      if (_ansiInputFilesForm.g_inputANSIFilesStrings != null)
      {
         for (int i = 0; i < _ansiInputFilesForm.g_inputANSIFilesStrings.length; i++)
         {
            byteBuffer = KHMatrixShared.getByteBufferFromString(_ansiInputFilesForm.g_inputANSIFilesStrings[i]);
            if (KHMatrixJavaLibrary.INSTANCE.s_fileIsTextFile(_ansiInputFilesForm.g_ansiFileNameList, byteBuffer) == 1) // can be long US ANSI text-file
            {
               rc =
                  KHMatrixJavaLibrary.INSTANCE.s_updateMatrixWithANSIFile(matrix, byteBuffer, buf);
               // Items are counted only for calls with rc > 0; for example, files adding 5 and 8
               // items give nItems = 13. If no file passes the text test, rc stays 0 and the error
               // branch below runs.
               if (rc > 0)
               {
                  // get(0) is an absolute read, so it takes slot 0 whatever the buffer's position
                  // is.
                  nItems += buf.get(0);
               }
            }
         }
      }
      System.out.printf("Message from Java: rc = %d, number of matrix Items after feeding with ANSI Files: %d\n", rc, nItems);
      KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();
      // Success path: the successor and start-sequence buttons are enabled, and the settings that
      // shape the matrix (sub-matrix limit, lengths, overdetermined-rule and sequence flags) are
      // locked, because a fed matrix is no longer empty.
      if (rc > 0)
      {
         jButtonGenerateSuccessorTextFile.setEnabled(true);
         jButtonListenToMatrix.setEnabled(true);
         jButtonSelectSuccessorFile.setEnabled(true);
         jButtonGenerateStartSequenceFromBegin.setEnabled(true);
         jButtonGenerateRandomStartSequence.setEnabled(true);
         jButtonSelectEmptyStartSequence.setEnabled(true);
         jButtonManualStartSequence.setEnabled(true);
         jScrollBarMaxNumberOfMatrices.setEnabled(false);
         jTextFieldMaxCharSequenceLength.setEnabled(false);
         jTextFieldMaxSymbolSequenceLength.setEnabled(false);
         jCheckBoxRemoveOverdeterminedRules.setEnabled(false);
         jCheckBoxUseEndOfSequence.setEnabled(false);
         jCheckBoxUseStartOfSequence.setEnabled(false);
         // One more than the highest occupied ID, so the loop below covers every occupied ID; a
         // highest ID of 3 gives maxID 4 and visits IDs 0 through 3.
         int maxID = KHMatrixJavaLibrary.INSTANCE.s_getHighestOccupiedMatrixID(matrix) + 1;

         // The cleanup pass saves the current matrix ID, makes each sub-matrix current in turn,
         // runs s_perform1stMemoryTest and then s_removeOverDeterminedElements on it, and restores
         // the saved ID at the end.
         if (g_removeOverdeterminedRules == true)
         {
            // find and remove overdetermined items in every sub matrix
            IntBuffer tempMIndices = IntBuffer.allocate(1);
            IntBuffer tempNIndices = IntBuffer.allocate(1);
            int currentMatrixID = KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixID(matrix);

            for (matrixID = 0; matrixID < maxID; matrixID++)
            {
               KHMatrixJavaLibrary.INSTANCE.s_setCurrentMatrixID(matrix, matrixID);
               // Both out-buffers are cleared before each call, so every sub-matrix starts with
               // fresh buffers.
               tempMIndices.clear();
               tempNIndices.clear();
               KHMatrixJavaLibrary.INSTANCE.s_perform1stMemoryTest(matrix, 1, tempMIndices, tempNIndices, 1);
               KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();
               tempMIndices.get();
               tempNIndices.get();
               KHMatrixJavaLibrary.INSTANCE.s_removeOverDeterminedElements(matrix);
               KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();
            }
            // Restores the ID that was current before the loop, so the statistics below and the
            // sub-matrix choice start from it.
            KHMatrixJavaLibrary.INSTANCE.s_setCurrentMatrixID(matrix, currentMatrixID);
         }
         KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();
         // The edit and header forms are optional and are refreshed only when they exist, so they
         // show the fed contents.
         if (_editForm != null)
         {
            _editForm.updateWindow();
         }
         if (_headerForm != null)
         {
            _headerForm.updateWindow();
         }
         // Library counters; the write-element count is logged under the current matrix ID, which
         // the cleanup loop restored.
         int numberOfWriteCountsInMatrix = KHMatrixJavaLibrary.INSTANCE.s_getNumberOfWriteCounts(matrix);
         int numberOfElements = KHMatrixJavaLibrary.INSTANCE.s_getNumberOfMatrixElements(matrix);
         int numberOfWriteElements = KHMatrixJavaLibrary.INSTANCE.s_getNumberOfWriteElements(matrix);
         KHMatrixJavaLibrary.INSTANCE.dbPrintf(0, "numberOfWriteCountsInMatrix: %d\n",
                 new Object[]{numberOfWriteCountsInMatrix});
         KHMatrixJavaLibrary.INSTANCE.dbPrintf(0, "numberOfElements: %d\n", new Object[]{numberOfElements});
         KHMatrixJavaLibrary.INSTANCE.dbPrintf(0, "numberOfWriteElements for id %d: %d\n",
                 new Object[]{KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixID(matrix), numberOfWriteElements});
         KHMatrixJavaLibrary.INSTANCE.dbPrintf(0, "\n", new Object[0]);
         KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();

         // Clears the inherited progress bar and paints it at once through update(getGraphics()),
         // rather than waiting for a queued repaint.
         jProgressBarMatrix.setString("");
         jProgressBarMatrix.setValue(0);
         jProgressBarMatrix.update(jProgressBarMatrix.getGraphics());
         // Picks a sub-matrix suited to ANSI generation, makes it current in the library and moves
         // the ID scroll bar to it, so both agree.
         int newID = selectAGoodSubMatrixForANSI();
         KHMatrixJavaLibrary.INSTANCE.s_setCurrentMatrixID(matrix, newID);
         jScrollBarMatrixID.setValue(newID);
      }
      else
      {
         // Failure path, reached when the last fed file returned rc <= 0 or no file passed the
         // text test: shows the code and disables the buttons that would read from the matrix.
         JOptionPane.showMessageDialog(null, "Error: updateMatrixWithANSIFiles failed, error code:" + String.valueOf(rc));
         jButtonGenerateSuccessorTextFile.setEnabled(false);
         jButtonListenToMatrix.setEnabled(false);
         jButtonGenerateStartSequenceFromBegin.setEnabled(false);
         jButtonGenerateRandomStartSequence.setEnabled(false);
         jButtonSelectEmptyStartSequence.setEnabled(false);
         jButtonManualStartSequence.setEnabled(false);
         jScrollBarMaxNumberOfMatrices.setEnabled(false);
      }
   }

   /**
    * Writes generated successors into a file named after the chosen output file. Before that it
    * makes sure the input-files form and an output file exist, asking for one through the chooser
    * if needed, and on success it moves that file's name to the end of the output list.
    */
   private void jButtonGenerateSuccessorTextFileActionPerformed(ActionEvent event)
   {
      ByteBuffer byteBuffer = null;
      int rc = 0;

      if (matrix == null)
      {
         return;
      }
      // Creates the input-files form on demand, because the output file and the output list are
      // kept in it.
      if (_ansiInputFilesForm == null)
      {
         _ansiInputFilesForm = new KHMatrixFullANSIInputFilesForm(this);
         _ansiInputFilesForm.setVisible(false);
      }
      // With no output file yet, the chooser handler runs first. If the user cancels there, the
      // second check returns without generating anything.
      if (_ansiInputFilesForm.g_successorANSIFile == null)
      {
         jButtonSelectSuccessorFileActionPerformed(null);
      }
      if (_ansiInputFilesForm.g_successorANSIFile == null)
      {
         // no output file selected
         return;
      }
      // The output name is the chosen path plus "_matrixID", the current ID and ".txt"; a chosen
      // file "out" with current ID 2 gives "out_matrixID2.txt" in the same directory, so each
      // sub-matrix writes its own file.
      int currentID = KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixID(matrix);
      _ansiInputFilesForm.g_successorANSIFileString = _ansiInputFilesForm.g_successorANSIFile.getAbsolutePath();
      _ansiInputFilesForm.g_successorANSIFileString += "_matrixID" + String.valueOf(currentID) + ".txt";
      byteBuffer = KHMatrixShared.getByteBufferFromString(_ansiInputFilesForm.g_successorANSIFileString);
      // The count used is g_numberOfSuccessors from the last Apply, not the text currently in the
      // count field. A return value of 0 or less counts as failure.
      rc = KHMatrixJavaLibrary.INSTANCE.s_readAnsiObjexsAndWriteToAnsiFile(matrix, g_numberOfSuccessors, byteBuffer);
      if (rc <= 0)
      {
         // an error occured
         JOptionPane.showMessageDialog(null, "An error occured during Generation of successor ANSI file\n");
      }
      else
      {
         // remove the file generated from the list and re-insert it at the end
         // of the list (again)
         DefaultListModel model = (DefaultListModel) _ansiInputFilesForm.jListOutputANSIFiles.getModel();
         // Removing the name before adding it keeps a regenerated file listed once, at the end of
         // the list, instead of appearing twice.
         model.removeElement(_ansiInputFilesForm.g_successorANSIFileString);
         model.addElement(_ansiInputFilesForm.g_successorANSIFileString);
      }
   }

   /**
    * Builds a start sequence from the matrix's start and shows it. Type 2 with a non-negative
    * level-down ID gets a symbol start sequence; type 3 gets a character sequence with the symbol
    * length set to 0; any other type prints a message and leaves both fields unchanged.
    */
   private void jButtonGenerateStartSequenceFromBeginActionPerformed(ActionEvent event)
   {
      if (matrix == null) return;
      if (KHMatrixJavaLibrary.INSTANCE.s_getMatrixType(matrix) == 2
              && !(KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixIDLevelDown(matrix) < 0))
      {
         generateNormalANSISymbolStartSequence();
      }
      else if (KHMatrixJavaLibrary.INSTANCE.s_getMatrixType(matrix) == 3)
      {
         g_lengthOfSymbolStartSequence = 0;
         generateNormalANSIStartSequence();
      }
      else
      {
         System.out.printf("GenerateNormalStartSequence: illegal matrixType\n");
         return;
      }
      // Each int of g_startSequence is cast to one char. Only the first g_lengthOfStartSequence
      // entries are used, so the array must hold at least that many.
      char[] buffer = new char[g_lengthOfStartSequence];
      for (int i = 0; i < g_lengthOfStartSequence; i++)
      {
         buffer[i] = (char) g_startSequence[i];
      }
      String string = String.valueOf(buffer);
      jTextFieldCharStartSequence.setText(string);
      // Symbol values are shown in parentheses one after another: values 12 and 7 give "(12)(7)".
      // An empty symbol sequence clears the field, so stale text is not left behind.
      if (g_lengthOfSymbolStartSequence > 0)
      {
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < g_lengthOfSymbolStartSequence; i++)
         {
            sb.append("(").append(String.valueOf(g_symbolStartSequence[i])).append(")");
         }
         String symbolStartSequence = sb.toString();
         jTextFieldSymbolStartSequence.setText(symbolStartSequence);
      }
      else
      {
         jTextFieldSymbolStartSequence.setText("");
      }
   }

   /**
    * Same display steps as the handler above, but the sequence comes from
    * generateRandomANSIStartSequence and no matrix-type check is done here.
    */
   private void jButtonGenerateRandomStartSequenceActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }

      generateRandomANSIStartSequence();
      char[] buffer = new char[g_lengthOfStartSequence];
      for (int i = 0; i < g_lengthOfStartSequence; i++)
      {
         buffer[i] = (char) g_startSequence[i];
      }
      String string = String.valueOf(buffer);
      jTextFieldCharStartSequence.setText(string);
      if (g_lengthOfSymbolStartSequence > 0)
      {
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < g_lengthOfSymbolStartSequence; i++)
         {
            sb.append("(").append(String.valueOf(g_symbolStartSequence[i])).append(")");
         }
         String symbolStartSequence = sb.toString();
         jTextFieldSymbolStartSequence.setText(symbolStartSequence);
      }
      else
      {
         jTextFieldSymbolStartSequence.setText("");
      }
   }

   /**
    * Opens a save dialog for the successor output file. Cancelling leaves any earlier choice
    * untouched; approving stores the chosen File in the input-files form and shows its name.
    */
   private void jButtonSelectSuccessorFileActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      if (_ansiInputFilesForm == null)
      {
         _ansiInputFilesForm = new KHMatrixFullANSIInputFilesForm(this);
         _ansiInputFilesForm.setVisible(false);
      }
      // ask by a dialog for the directory and name of the successor output file
      JFileChooser chooser = new JFileChooser();
      chooser.setApproveButtonText("generate");
      chooser.setDialogTitle("please select a directory and a filename for a file to to generate");
      // Only APPROVE_OPTION continues; CANCEL_OPTION and ERROR_OPTION both return.
      if (chooser.showSaveDialog(chooser) != JFileChooser.APPROVE_OPTION)
      {
         return;
      }
      else
      {
         // delete the old file name (do not delete the real file or directory!)
         _ansiInputFilesForm.g_successorANSIFile = null;
         // Only the stored File reference changes; nothing is created or deleted on disk here, and
         // the generate handler later writes to a derived name.
         _ansiInputFilesForm.g_successorANSIFile = chooser.getSelectedFile();
         if (_ansiInputFilesForm.g_successorANSIFile != null)
         {
            jTextFieldSuccessorFile.setText(_ansiInputFilesForm.g_successorANSIFile.getName());
         }
      }
   }

   /**
    * Only the two text fields go back to 32; the library is not changed until the next Apply.
    */
   private void jButtonResetToGUIDefaultsActionPerformed(ActionEvent event)
   {
      jTextFieldMaxCharSequenceLength.setText(String.valueOf(32));
      jTextFieldMaxSymbolSequenceLength.setText(String.valueOf(32));
   }

   /**
    * Sends all form settings to the library, which also enables or disables the feed button, then
    * refreshes the optional edit and header forms. It does nothing without a matrix.
    */
   private void jButtonApplyActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      copyParametersFromFormToInternal();
      if (_editForm != null)
      {
         _editForm.updateWindow();
      }
      if (_headerForm != null)
      {
         _headerForm.updateWindow();
      }
   }

   /**
    * Makes the start sequence empty through the inherited helper and clears both display fields to
    * match.
    */
   private void jButtonSelectEmptyStartSequenceActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      generateEmptyStartSequence();
      jTextFieldCharStartSequence.setText("");
      jTextFieldSymbolStartSequence.setText("");
   }

   /**
    * Shows the inherited editor for the lists of input and output files.
    */
   private void jButtonEditViewTextFileListActionPerformed(ActionEvent event)
   {
      editViewANSIFileList();
   }

   /**
    * Keeps g_textPreprocessingType in step with the combo, using the same mapping Apply uses:
    * index 0 gives 0, and every other index gives 1000.
    */
   private void jComboBoxTextPreprocessingTypeActionPerformed(ActionEvent event)
   {
      switch (jComboBoxTextPreprocessingType.getSelectedIndex())
      {
         case 0:
            g_textPreprocessingType = 0;
            break;

         case 1:
            g_textPreprocessingType = 1000;
            break;

         default:
            g_textPreprocessingType = 1000;
            break;
      }
   }

   /**
    * Accepts a matrix loaded from disk. If the matrix has elements, it must be type 3, or type 2
    * with a non-negative level-down ID; otherwise the handler shows an error and disables the
    * generate controls. The sub-matrix choice and the form reload at the end run in every case
    * where the handler does not return early.
    */
   private void jButtonUseReadMatrixActionPerformed(ActionEvent event)
   {
      int currentID = 0;
      int mType = 0;

      if (_ansiInputFilesForm != null)
      {
         // Returns silently while the reader thread runs, so the matrix is not changed under it.
         if ((_ansiInputFilesForm.g_ansiThread != null) && (_ansiInputFilesForm.g_ansiThread.isAlive()))
         {
            // ignore action: we are not thread safe, if the thread feeds...
            return;
         }
      }
      // The type check and the enabling block run only for a matrix that holds at least one
      // element.
      if (matrix != null && KHMatrixJavaLibrary.INSTANCE.s_getNumberOfMatrixElements(matrix) > 0)
      {
         mType = KHMatrixJavaLibrary.INSTANCE.s_getMatrixType(matrix);
         if ((mType == 3) ||
                 ((mType == 2) && !(KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixIDLevelDown(matrix) < 0)))
         {
            // we have read an ANSI matrix. This is the right type of
            // matrix for this example
         }
         else
         {
            // current matrix type is not suitable for this example
            JOptionPane.showMessageDialog(
                    null, "Error: sorry, this is not a ANSI text matrix!");
            jButtonGenerateSuccessorTextFile.setEnabled(false);
            jButtonListenToMatrix.setEnabled(false);
            jScrollBarMaxNumberOfMatrices.setEnabled(false);
            jButtonSelectEmptyStartSequence.setEnabled(false);
            jButtonManualStartSequence.setEnabled(false);
            return;
         }
         // Applies the form to the library before enabling anything. Apply already sets the feed
         // button, and the lines below set it again from the same file-list test.
         copyParametersFromFormToInternal();
         if ((_ansiInputFilesForm != null) && (_ansiInputFilesForm.g_inputANSIFilesStrings != null)
                 && (_ansiInputFilesForm.g_inputANSIFilesStrings.length > 0))
         {
            jButtonFeedMatrix.setEnabled(true);
         }
         else
         {
            jButtonFeedMatrix.setEnabled(false);
         }
         // Enables the same controls as a successful feed and locks the same structural settings,
         // because the loaded matrix already has contents.
         jButtonGenerateSuccessorTextFile.setEnabled(true);
         jButtonListenToMatrix.setEnabled(true);
         jButtonSelectSuccessorFile.setEnabled(true);
         jButtonGenerateStartSequenceFromBegin.setEnabled(true);
         jButtonGenerateRandomStartSequence.setEnabled(true);
         jButtonSelectEmptyStartSequence.setEnabled(true);
         jButtonManualStartSequence.setEnabled(true);
         jScrollBarMaxNumberOfMatrices.setEnabled(false);
         jTextFieldMaxCharSequenceLength.setEnabled(false);
         jTextFieldMaxSymbolSequenceLength.setEnabled(false);
         jCheckBoxRemoveOverdeterminedRules.setEnabled(false);
         jCheckBoxUseEndOfSequence.setEnabled(false);
         jCheckBoxUseStartOfSequence.setEnabled(false);
      }
      // now try to have the right current matrix type
      currentID = selectAGoodSubMatrixForANSI();
      // Makes the chosen sub-matrix current, then reloads every control from the library through
      // the Reset handler, which ignores its null event.
      KHMatrixJavaLibrary.INSTANCE.s_setCurrentMatrixID(matrix, currentID);
      jButtonResetToPresetValuesActionPerformed(null);
      // Only the edit form is refreshed here; the header form is not.
      if (_editForm != null)
      {
         _editForm.updateWindow();
      }
   }

   /**
    * Streams text out of the matrix. It needs a non-empty matrix of type 3, or type 2 with a
    * non-negative level-down ID, and no running reader thread; it then starts readANSIStream and
    * lets the input-files form read from the matrix.
    */
   private void jButtonListenToMatrixActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      // An empty matrix returns silently, because there is nothing to generate from.
      if (KHMatrixJavaLibrary.INSTANCE.s_getNumberOfMatrixElements(matrix) == 0)
      {
         return;
      }
      if (_ansiInputFilesForm != null)
      {
         if ((_ansiInputFilesForm.g_ansiThread != null) && (_ansiInputFilesForm.g_ansiThread.isAlive()))
         {
            // ignore action: we are not thread safe, if the thread feeds...
            return;
         }
      }
      int mType = KHMatrixJavaLibrary.INSTANCE.s_getMatrixType(matrix);
      if ((mType == 3) ||
              ((mType == 2) && !(KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixIDLevelDown(matrix) < 0)))
      {
         // we have read an ANSI matrix. This is the right type of matrix for
         // this example
      }
      else
      {
         JOptionPane.showMessageDialog(
                 null, "Error: sorry, this is not a ANSI text matrix!");
         return;
      }
      // readANSIStream comes first; the input-files form's read step runs only if that form
      // exists.
      readANSIStream();
      if (_ansiInputFilesForm == null)
      {
         return;
      }
      _ansiInputFilesForm.readFromMatrixActionPerformed();
   }

   /**
    * Takes the typed character text as the start sequence. The helper also receives both fields so
    * it can rewrite them, and afterwards the two length fields are refreshed from the globals the
    * helper may have changed.
    */
   private void jButtonManualStartSequenceActionPerformed(ActionEvent event)
   {
      if (matrix == null)
      {
         return;
      }
      generateManualANSIStartSequence(jTextFieldCharStartSequence.getText(), jTextFieldSymbolStartSequence,
                                      jTextFieldCharStartSequence);
      jTextFieldLengthOfAutoGeneratedSymbolStartSequence.setText(String.valueOf(g_lengthOfAutogeneratedSymbolStartSequence));
      jTextFieldLengthOfAutoGeneratedCharStartSequence.setText(String.valueOf(g_lengthOfAutogeneratedStartSequence));
   }

   /**
    * Clicking the help label reloads every tool tip in the current user language.
    */
   private void jLabelHelpMouseClicked(MouseEvent event)
   {
      setLanguage();
   }


    /**
     * Creates and shows the window on the Swing event thread, where all Swing component work must
     * happen.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                new matrixFullExample_06().setVisible(true);
            }
        });
    }

    /**
     * Sets every control's tool tip from the slot chosen by KHMatrixShared._userLanguageID. Arrays
     * declared in this class hold texts specific to this example, and KHMatrixShared arrays hold
     * texts shared with other forms.
     */
    private void setLanguage()
    {
        jLabelHelp.setToolTipText(TTTHelp[KHMatrixShared._userLanguageID]);
        jButtonApply.setToolTipText(TTTjButtonApply[KHMatrixShared._userLanguageID]);
        jButtonEditViewTextFileList.setToolTipText(KHMatrixShared.TTTEXFjMenuItemEditViewAnsiInputFiles[KHMatrixShared._userLanguageID]);
        jButtonFeedMatrix.setToolTipText(TTTjButtonFeedMatrix[KHMatrixShared._userLanguageID]);
        jButtonGenerateRandomStartSequence.setToolTipText(KHMatrixShared.TTTIFFjRadioButtonStartSequenceRandom[KHMatrixShared._userLanguageID]);
        jButtonGenerateStartSequenceFromBegin.setToolTipText(KHMatrixShared.TTTIFFjRadioButtonStartSequence[KHMatrixShared._userLanguageID]);
        jButtonGenerateSuccessorTextFile.setToolTipText(TTTjButtonGenerateSuccessorTextFile[KHMatrixShared._userLanguageID]);
        jButtonListenToMatrix.setToolTipText(TTTjButtonListenToMatrix[KHMatrixShared._userLanguageID]);
        jButtonManualStartSequence.setToolTipText(TTTjButtonManualStartSequence[KHMatrixShared._userLanguageID]);
        jButtonResetToGUIDefaults.setToolTipText(TTTjButtonResetToGUIDefaults[KHMatrixShared._userLanguageID]);
        jButtonResetToPresetValues.setToolTipText(TTTjButtonResetToPresetValues[KHMatrixShared._userLanguageID]);
        jButtonSelectEmptyStartSequence.setToolTipText(KHMatrixShared.TTTIFFjRadioButtonStartSequenceEmpty[KHMatrixShared._userLanguageID]);
        jButtonSelectSuccessorFile.setToolTipText(TTTjButtonSelectSuccessorFile[KHMatrixShared._userLanguageID]);
        jButtonSelectTextFiles.setToolTipText(TTTjButtonSelectTextFiles[KHMatrixShared._userLanguageID]);
        jButtonUseReadMatrix.setToolTipText(TTTjButtonUseReadMatrix[KHMatrixShared._userLanguageID]);
        jCheckBoxEnableStopItem.setToolTipText(KHMatrixShared.TTTEFjCheckBoxMediumLevelEnableStopItem[KHMatrixShared._userLanguageID]);
        jCheckBoxRemoveOverdeterminedRules.setToolTipText(KHMatrixShared.TTTEFjButtonRemoveOverDeterminedRules[KHMatrixShared._userLanguageID]);
        jCheckBoxRestartWithTrueStartItem.setToolTipText(KHMatrixShared.TTTEFjCheckBoxMediumLevelRestartWithTrueStartItem[KHMatrixShared._userLanguageID]);
        jCheckBoxUseEndOfSequence.setToolTipText(KHMatrixShared.TTTEFjCheckBoxMediumLevelUseEndOfSequence[KHMatrixShared._userLanguageID]);
        jCheckBoxUseStartOfSequence.setToolTipText(KHMatrixShared.TTTEFjCheckBoxMediumLevelUseStartOfSequence[KHMatrixShared._userLanguageID]);
        jCheckBoxUseWholePhrasesForMatrixUpdate.setToolTipText(
                KHMatrixShared.TTTEFjCheckBoxMediumLevelUsePhrasesForUpdateMatrixWithLongANSIText[KHMatrixShared._userLanguageID]);
        jComboBoxLanguage.setToolTipText(KHMatrixShared.TTTEFjComboBoxLanguage[KHMatrixShared._userLanguageID]);
        jComboBoxTextPreprocessingType.setToolTipText(KHMatrixShared.TTTEFjComboBoxPreProcType[KHMatrixShared._userLanguageID]);
        jPanelSuccessorMethod.setToolTipText(KHMatrixShared.TTTEFjPanelSuccessorMethod[KHMatrixShared._userLanguageID]);
        jRadioButtonSuccessMethod1.setToolTipText(KHMatrixShared.TTTEFjRadioButtonSuccessMethod1[KHMatrixShared._userLanguageID]);
        jRadioButtonSuccessMethod2.setToolTipText(KHMatrixShared.TTTEFjRadioButtonSuccessMethod2[KHMatrixShared._userLanguageID]);
        jRadioButtonSuccessMethod3.setToolTipText(KHMatrixShared.TTTEFjRadioButtonSuccessMethod3[KHMatrixShared._userLanguageID]);
        jTextFieldLengthOfAutoGeneratedCharStartSequence.setToolTipText(TTTjTextFieldLengthOfAutoGeneratedCharStartSequence[KHMatrixShared._userLanguageID]);
        jTextFieldLengthOfAutoGeneratedSymbolStartSequence.setToolTipText(TTTjTextFieldLengthOfAutoGeneratedSymbolStartSequence[KHMatrixShared._userLanguageID]);
        jTextFieldMaxCharSequenceLength.setToolTipText(KHMatrixShared.TTTEFjTextFieldMaxCharPhraseLengthForUpdateWithSequence[KHMatrixShared._userLanguageID]);
        jTextFieldMaxSymbolSequenceLength.setToolTipText(KHMatrixShared.TTTEFjTextFieldMaxSymbolPhraseLengthForUpdateWithSequence[KHMatrixShared._userLanguageID]);
        jTextFieldNameOfTextFileOrDirectory.setToolTipText(TTTjTextFieldNameOfTextFileOrDirectory[KHMatrixShared._userLanguageID]);
        jTextFieldNumberOfSuccessors.setToolTipText(TTTjTextFieldNumberOfSuccessors[KHMatrixShared._userLanguageID]);
        jTextFieldSkillOutputLevel.setToolTipText(KHMatrixShared.TTTEFjTextFieldSkillOutputLevel[KHMatrixShared._userLanguageID]);
        jTextFieldCharStartSequence.setToolTipText(TTTjTextFieldCharStartSequence[KHMatrixShared._userLanguageID]);
        jTextFieldSymbolStartSequence.setToolTipText(TTTjTextFieldSymbolStartSequence[KHMatrixShared._userLanguageID]);
        jTextFieldSuccessorFile.setToolTipText(TTTjTextFieldSuccessorFile[KHMatrixShared._userLanguageID]);
    }


   /**
    * Fills the controls from the library: first the base form's values, then this example's text,
    * sequence, language, successor and start-sequence settings. It also locks or unlocks the
    * structural controls, depending on how many sub-matrices are in use.
    */
   @Override
   public void copyParametersFromInternalToForm()
   {
      if (matrix == null)
      {
         return;
      }
      // The current ID is read before the base copy runs, and the field shows that value.
      int currentID = KHMatrixJavaLibrary.INSTANCE.s_getCurrentMatrixID(matrix);
      // first write content of matrix a) to the form
      super.copyParametersFromInternalToForm();
      // b) now we get the parameters "by hand"
      KHMatrixJavaLibrary.INSTANCE.s_getMatrixType(matrix);
      // The coordinate dimension is used below to decide how many start-sequence entries the array
      // can cover.
      int dim = KHMatrixJavaLibrary.INSTANCE.s_getCoordinateDimension(matrix);
      jTextFieldCurrentMatrixID.setText(Integer.toString(currentID));
      // Lock when the stack pointer exceeds the limit, and unlock otherwise: with
      // g_MaxNumberOfMatrices 4, a stack pointer of 5 disables the length fields and flags, while
      // 4 leaves them editable.
      if (KHMatrixJavaLibrary.INSTANCE.s_getMatrixStackPointer(matrix) > g_MaxNumberOfMatrices)
      {
         jScrollBarMaxNumberOfMatrices.setEnabled(false);
         // for text processing type matrices: do not allow changes in preprocessing parameters
         jTextFieldMaxCharSequenceLength.setEnabled(false);
         jTextFieldMaxSymbolSequenceLength.setEnabled(false);
         jCheckBoxRemoveOverdeterminedRules.setEnabled(false);
         jCheckBoxUseEndOfSequence.setEnabled(false);
         jCheckBoxUseStartOfSequence.setEnabled(false);
         jCheckBoxUseWholePhrasesForMatrixUpdate.setEnabled(false);
         // scrollbar g_MaxNumberOfMatrices is disabled
      }
      else
      {
         jScrollBarMaxNumberOfMatrices.setEnabled(true);

         jComboBoxTextPreprocessingType.setEnabled(true);
         // for text processing type matrices: do allow changes in preprocessing parameters
         jTextFieldMaxCharSequenceLength.setEnabled(true);
         jTextFieldMaxSymbolSequenceLength.setEnabled(true);
         jCheckBoxRemoveOverdeterminedRules.setEnabled(true);
         jCheckBoxUseEndOfSequence.setEnabled(true);
         jCheckBoxUseStartOfSequence.setEnabled(true);
         jComboBoxLanguage.setEnabled(true);
         jComboBoxTextPreprocessingType.setEnabled(true);
         jCheckBoxUseWholePhrasesForMatrixUpdate.setEnabled(true);
         // scrollbar g_MaxNumberOfMatrices is enabled
      }
      // Shows the input path when the input-files form has one, and otherwise clears the field so
      // no stale path remains.
      if (_ansiInputFilesForm != null && _ansiInputFilesForm.g_inputANSIFileOrDirectory != null)
      {
         jTextFieldNameOfTextFileOrDirectory.setText(_ansiInputFilesForm.g_inputANSIFileOrDirectory.getAbsolutePath());
      }
      else
      {
         jTextFieldNameOfTextFileOrDirectory.setText("");
      }
      // read text processing parameters specified by file reading
      g_UseEndOfSequence = (KHMatrixJavaLibrary.INSTANCE.s_getGlobalUseEndOfSequence(
              matrix) == 1) ? true : false;
      // Library flags come back as ints, and only the value 1 counts as true.
      jCheckBoxUseEndOfSequence.setSelected(g_UseEndOfSequence);
      g_UseStartOfSequence = (KHMatrixJavaLibrary.INSTANCE.s_getGlobalUseStartOfSequence(
              matrix) == 1) ? true : false;
      jCheckBoxUseStartOfSequence.setSelected(g_UseStartOfSequence);
      // Lengths are read back from the library, so the fields show what the matrix actually uses
      // and not the last typed text.
      g_maxCharSequenceLength =
              KHMatrixJavaLibrary.INSTANCE.s_getGlobalMaxPhraseLengthForUpdateWithSequence(matrix);
      jTextFieldMaxCharSequenceLength.setText(Integer.toString(g_maxCharSequenceLength));
      g_maxSymbolSequenceLength =
              KHMatrixJavaLibrary.INSTANCE.s_getGlobalSymbolMaxPhraseLengthForUpdateWithSequence(matrix);
      jTextFieldMaxSymbolSequenceLength.setText(Integer.toString(g_maxSymbolSequenceLength));
      // Only 0 and 1000 change the combo; any other library value leaves the current selection as
      // it was.
      int textPreprocessingType = KHMatrixJavaLibrary.INSTANCE.s_getGlobalPreProcessingType(matrix);
      if (textPreprocessingType == 0)
      {
         jComboBoxTextPreprocessingType.setSelectedIndex(0);
      }
      if (textPreprocessingType == 1000)
      {
         jComboBoxTextPreprocessingType.setSelectedIndex(1);
      }
      g_language = KHMatrixJavaLibrary.INSTANCE.s_getGlobalLanguage(matrix);
      // The library's language value becomes the combo index directly and must lie within 0..4.
      jComboBoxLanguage.setSelectedIndex(g_language);
      g_useWholePhrasesForMatrixUpdate =
              (KHMatrixJavaLibrary.INSTANCE.s_getGlobalUsePhrasesForUpdateMatrixWithLongANSIText(matrix) == 1) ? true : false;
      jCheckBoxUseWholePhrasesForMatrixUpdate.setSelected(g_useWholePhrasesForMatrixUpdate);
      // now read search method and skill level
      g_SuccessorMethod = KHMatrixJavaLibrary.INSTANCE.s_getSuccessorMethod(matrix);
      // Same mapping as in the constructor; a method outside 1..3 leaves the radio buttons
      // unchanged.
      switch (g_SuccessorMethod)
      {
         case 1:
            jRadioButtonSuccessMethod1.setSelected(true);
            break;

         case 2:
            jRadioButtonSuccessMethod2.setSelected(true);
            break;

         case 3:
            jRadioButtonSuccessMethod3.setSelected(true);
            break;

         default:
            break;
      }
      // Both flags are mirrored into inherited fields and checkboxes, again treating only 1 as
      // true.
      g_RestartWithTrueStartItem =
              (KHMatrixJavaLibrary.INSTANCE.s_getRestartWithTrueStartItem(matrix) == 1) ? true : false;
      jCheckBoxRestartWithTrueStartItem.setSelected(g_RestartWithTrueStartItem);
      g_EnableStopItem = (KHMatrixJavaLibrary.INSTANCE.s_getEnableStopItem(matrix) == 1) ? true : false;
      jCheckBoxEnableStopItem.setSelected(g_EnableStopItem);
      g_SkillOutputLevel = KHMatrixJavaLibrary.INSTANCE.s_getSkillOutputLevel(matrix);
      jTextFieldSkillOutputLevel.setText(Integer.toString(g_SkillOutputLevel));
      // Entry i is shown only while the array holds at least (i + 1) * dim ints. With dim 2, an
      // array of 6 and a length of 4, entries 0 to 2 pass (2, 4 and 6 are at most 6) and entry 3
      // is skipped because it needs 8.
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < g_lengthOfStartSequence; i++)
      {
         if ((g_startSequence != null) && (g_startSequence.length >= (i + 1) * dim))
         {
            sb.append((char) g_startSequence[i]);
         }
      }
      jTextFieldCharStartSequence.setText(sb.toString());
   }

   /**
    * Sends every form value to the library in a fixed order: base values, ANSI defaults, then the
    * individual settings, so the later setters overwrite the defaults. It then checks the
    * resulting ANSI properties, sets the feed button and rebuilds the start sequence from the text
    * field. Any Integer.parseInt on non-numeric text throws NumberFormatException and stops the
    * transfer partway, keeping whatever was already sent.
    */
   public void copyParametersFromFormToInternal()
   {
      if (matrix == null)
      {
         return;
      }

      // The base class's values go first, so this example's settings below take precedence over
      // any overlapping ones.
      copyParametersFromFormToInternalBase();

      switch (jComboBoxTextPreprocessingType.getSelectedIndex())
      {
         case 0:
            g_textPreprocessingType = 0;
            break;

         case 1:
            g_textPreprocessingType = 1000;
            break;

         default:
            g_textPreprocessingType = 1000;
            break;
      }
      // Both types write the ANSI defaults; type 0 then marks the preprocessing type as 0 on top
      // of them.
      if (g_textPreprocessingType == 0)
      {
         // write the defaults for ANSI processing type to the General properties
         KHMatrixJavaLibrary.INSTANCE.s_setGlobalDefaultMatrixPropertiesForANSIText(matrix);
         KHMatrixJavaLibrary.INSTANCE.s_setGlobalPreProcessingType(matrix, 0);
      }
      else if (g_textPreprocessingType == 1000)
      {
         // write the defaults for ANSI processing type to the General properties
         KHMatrixJavaLibrary.INSTANCE.s_setGlobalDefaultMatrixPropertiesForANSIText(matrix);
      }

      // Clamped to 0..100: a typed -3 becomes 0 and 250 becomes 100. The symbol length below is
      // clamped the same way.
      g_lengthOfAutogeneratedStartSequence =
              Integer.parseInt(jTextFieldLengthOfAutoGeneratedCharStartSequence.getText());
      if (g_lengthOfAutogeneratedStartSequence < 0)
      {
         g_lengthOfAutogeneratedStartSequence = 0;
      }
      if (g_lengthOfAutogeneratedStartSequence > 100)
      {
         g_lengthOfAutogeneratedStartSequence = 100;
      }
      g_lengthOfAutogeneratedSymbolStartSequence =
              Integer.parseInt(jTextFieldLengthOfAutoGeneratedSymbolStartSequence.getText());
      if (g_lengthOfAutogeneratedSymbolStartSequence < 0)
      {
         g_lengthOfAutogeneratedSymbolStartSequence = 0;
      }
      if (g_lengthOfAutogeneratedSymbolStartSequence > 100)
      {
         g_lengthOfAutogeneratedSymbolStartSequence = 100;
      }
      // The successor count is parsed but not range-checked, so any int the field holds is used by
      // the generate handler.
      g_numberOfSuccessors = Integer.parseInt(jTextFieldNumberOfSuccessors.getText());
      // Only the Java flag is set here; the cleanup it controls runs in the feed handler.
      g_removeOverdeterminedRules = jCheckBoxRemoveOverdeterminedRules.isSelected();
      g_UseEndOfSequence = jCheckBoxUseEndOfSequence.isSelected();
      // Each flag is stored in the Java field and sent to the library as 1 or 0, so the two stay
      // equal after Apply.
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalUseEndOfSequence(matrix, g_UseEndOfSequence ? 1 : 0);
      g_UseStartOfSequence = jCheckBoxUseStartOfSequence.isSelected();
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalUseStartOfSequence(matrix, g_UseStartOfSequence ? 1 : 0);
      // The length fields are sent directly, not through g_maxCharSequenceLength and
      // g_maxSymbolSequenceLength, which copyParametersFromInternalToForm refreshes later.
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalMaxPhraseLengthForUpdateWithSequence(matrix,
              Integer.parseInt(jTextFieldMaxCharSequenceLength.getText()));
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalSymbolMaxPhraseLengthForUpdateWithSequence(matrix,
              Integer.parseInt(jTextFieldMaxSymbolSequenceLength.getText()));
      g_language = jComboBoxLanguage.getSelectedIndex();
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalLanguage(matrix, g_language);
      g_useWholePhrasesForMatrixUpdate = jCheckBoxUseWholePhrasesForMatrixUpdate.isSelected();
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalUsePhrasesForUpdateMatrixWithLongANSIText(matrix,
              g_useWholePhrasesForMatrixUpdate ? 1 : 0);
      // transfer search parameters
      KHMatrixJavaLibrary.INSTANCE.s_setMatrixAILevel(matrix, g_matrixAILevel);
      // The selected radio button sets the method; if none is selected, the previous
      // g_SuccessorMethod is sent unchanged.
      if (jRadioButtonSuccessMethod1.isSelected())
      {
         g_SuccessorMethod = 1;
      }
      else if (jRadioButtonSuccessMethod2.isSelected())
      {
         g_SuccessorMethod = 2;
      }
      else if (jRadioButtonSuccessMethod3.isSelected())
      {
         g_SuccessorMethod = 3;
      }
      // Method, stop item, restart flag and skill level are each written through both a per-matrix
      // setter and a global setter.
      KHMatrixJavaLibrary.INSTANCE.s_setSucessorMethod(matrix, g_SuccessorMethod);
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalSuccessorMethod(matrix, g_SuccessorMethod);
      g_EnableStopItem = jCheckBoxEnableStopItem.isSelected();
      KHMatrixJavaLibrary.INSTANCE.s_setEnableStopItem(matrix, g_EnableStopItem ? 1 : 0);
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalEnableStopItem(matrix, g_EnableStopItem ? 1 : 0);
      g_RestartWithTrueStartItem = jCheckBoxRestartWithTrueStartItem.isSelected();
      KHMatrixJavaLibrary.INSTANCE.s_setRestartWithTrueStartItem(matrix, g_RestartWithTrueStartItem ? 1 : 0);
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalRestartWithTrueStartItem(matrix, g_RestartWithTrueStartItem ? 1 : 0);
      g_SkillOutputLevel = Integer.parseInt(jTextFieldSkillOutputLevel.getText());
      KHMatrixJavaLibrary.INSTANCE.s_setSkillOutputLevel(matrix, g_SkillOutputLevel);
      KHMatrixJavaLibrary.INSTANCE.s_setGlobalSkillOutputLevel(matrix, g_SkillOutputLevel);
      // Starts at 1, so a type other than 0 or 1000 skips the check and counts as valid. For type
      // 0 the library is switched to 1000 only long enough to run the ANSI check, then set back to
      // 0.
      int currentTextProcessingType = 1;
      switch (g_textPreprocessingType)
      {
         case 0:
            KHMatrixJavaLibrary.INSTANCE.s_setGlobalPreProcessingType(matrix, 1000);
            currentTextProcessingType = KHMatrixJavaLibrary.INSTANCE.s_checkGlobalMatrixPropertiesForANSIText(matrix);
            // set to requested value
            KHMatrixJavaLibrary.INSTANCE.s_setGlobalPreProcessingType(matrix, 0);
            break;

         case 1000:
            currentTextProcessingType = KHMatrixJavaLibrary.INSTANCE.s_checkGlobalMatrixPropertiesForANSIText(matrix);
            break;

         default:
            break;
      }
      // A check result below 1 shows an error and disables feeding. Otherwise feeding is enabled
      // only when the input-files form has a non-empty file list.
      if (currentTextProcessingType < 1)
      {
         JOptionPane.showMessageDialog(null, "Error: Illegal parameter settings found for ANSI properties preset.\n" +
                                             "Please review settings...\n");
         jButtonFeedMatrix.setEnabled(false);
      }
      else  if ((_ansiInputFilesForm != null) && (_ansiInputFilesForm.g_inputANSIFilesStrings != null)
              && (_ansiInputFilesForm.g_inputANSIFilesStrings.length > 0))
      {
         jButtonFeedMatrix.setEnabled(true);
      }
      else
      {
         jButtonFeedMatrix.setEnabled(false);
      }
      // Logs an empty line through the library and flushes its stdout, keeping native and Java
      // output in order.
      KHMatrixJavaLibrary.INSTANCE.dbPrintf(0, "\n", new Object[0]);
      KHMatrixJavaLibrary.INSTANCE.s_flushStdOut();
      // The start sequence is rebuilt from the character field on every Apply, and its length is
      // the resulting array's length, so whatever the field holds becomes the active start
      // sequence.
      g_startSequenceBuf = KHMatrixShared.getIntBufferFromString(jTextFieldCharStartSequence.getText());
      g_startSequence = g_startSequenceBuf.array();
      g_lengthOfStartSequence = g_startSequence.length;
   }
}
