package khmatrixjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.jna.Pointer;

/**
 * The rules that feeding, reading and storing the matrix rest on, through the library binding.
 */
public class KHMatrixRulesTest
{
   private static final KHMatrixJavaLibrary LIBRARY = KHMatrixJavaLibrary.INSTANCE;
   @Rule
   public TemporaryFolder temp = new TemporaryFolder();
   private Pointer matrix;

   @Before
   public void createMatrix()
   {
      matrix = LIBRARY.s_createMatrix(4);
      LIBRARY.s_setGlobalDefaultMatrixPropertiesForANSIText(matrix);
   }

   @After
   public void deleteMatrix()
   {
      LIBRARY.s_deleteMatrix(matrix);
   }

   private static ByteBuffer bytes(String string)
   {
      return KHMatrixShared.getByteBufferFromString(string);
   }

   private int feed(String text) throws Exception
   {
      File file = temp.newFile();
      Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
      IntBuffer numberOfItems = IntBuffer.allocate(1);
      assertEquals(1, LIBRARY.s_updateMatrixWithANSIFile(matrix, bytes(file.getPath()), numberOfItems));
      return numberOfItems.get(0);
   }

   /**
    * Reads n successors of the current sub matrix with the given method and stop item.
    */
   private String read(int method, int stopItem, int n)
   {
      LIBRARY.s_setSucessorMethod(matrix, method);
      LIBRARY.s_setEnableStopItem(matrix, stopItem);
      ByteBuffer text = ByteBuffer.allocate(4096);
      LIBRARY.s_readAnsiObjexsIntoBuffer(matrix, n, text, text.capacity());
      return KHMatrixFullExampleForm.getStringFromByteBuffer(text);
   }

   @Test
   public void feedingCutsPhrasesAndNumbersWords() throws Exception
   {
      assertEquals(13, feed("ab. cd\nab ef."));
      assertEquals("ab.", read(1, 1, 50));
      LIBRARY.s_setCurrentMatrixID(matrix, 1);
      assertEquals(2, LIBRARY.s_getMatrixType(matrix));
      assertEquals(0, LIBRARY.s_getCurrentMatrixIDLevelDown(matrix));
      LIBRARY.s_generateStartSequence(matrix, 3, 0, bytes("ab. zz cd"));
      IntBuffer symbols = IntBuffer.allocate(2);
      assertEquals(2, LIBRARY.s_getStartSequence(matrix, symbols, 2));
      assertEquals(0, symbols.get(0));
      assertEquals(1, symbols.get(1));
   }

   @Test
   public void feedingWithoutWholePhrasesOrAsRawTextCutsPiecesOfMaxLength() throws Exception
   {
      LIBRARY.s_setGlobalUsePhrasesForUpdateMatrixWithLongANSIText(matrix, 0);
      LIBRARY.s_setGlobalMaxPhraseLengthForUpdateWithSequence(matrix, 5);
      feed("ab. cd\nxy");
      assertEquals("ab. c", read(1, 1, 50));
      LIBRARY.s_deleteMatrix(matrix);
      matrix = LIBRARY.s_createMatrix(4);
      LIBRARY.s_setGlobalPreProcessingType(matrix, 0);
      feed("ab. cd");
      assertEquals(0, LIBRARY.s_getHighestOccupiedMatrixID(matrix));
      assertEquals("ab. cd", read(1, 1, 50));
   }

   @Test
   public void newSubMatricesAreTakenOnlyBelowTheMaximum() throws Exception
   {
      LIBRARY.s_setMaxNumberOfMatrices(matrix, 1);
      feed("ab cd.");
      assertEquals(0, LIBRARY.s_getHighestOccupiedMatrixID(matrix));
      assertEquals(1, LIBRARY.s_getMatrixStackPointer(matrix));
   }

   @Test
   public void ansiCheckWantsAnsiTypeAndLengthsFrom20To128()
   {
      assertEquals(1, LIBRARY.s_checkGlobalMatrixPropertiesForANSIText(matrix));
      int[][] illegal = {{19, 32}, {32, 129}, {129, 32}, {32, 19}};
      for (int[] lengths : illegal)
      {
         LIBRARY.s_setGlobalMaxPhraseLengthForUpdateWithSequence(matrix, lengths[0]);
         LIBRARY.s_setGlobalSymbolMaxPhraseLengthForUpdateWithSequence(matrix, lengths[1]);
         assertEquals(0, LIBRARY.s_checkGlobalMatrixPropertiesForANSIText(matrix));
      }
      LIBRARY.s_setGlobalMaxPhraseLengthForUpdateWithSequence(matrix, 20);
      LIBRARY.s_setGlobalSymbolMaxPhraseLengthForUpdateWithSequence(matrix, 128);
      assertEquals(1, LIBRARY.s_checkGlobalMatrixPropertiesForANSIText(matrix));
      LIBRARY.s_setGlobalPreProcessingType(matrix, 0);
      assertEquals(0, LIBRARY.s_checkGlobalMatrixPropertiesForANSIText(matrix));
   }

   @Test
   public void successorMethodsTakeMostLikelyMeanOrWeightedRandom() throws Exception
   {
      feed("ac.\nac.\nae.\n");
      LIBRARY.s_generateStartSequence(matrix, 3, 0, bytes("a"));
      assertEquals("c", read(1, 1, 1));
      assertEquals("d", read(2, 1, 1));
      Set<String> drawn = new HashSet<String>();
      for (int i = 0; i < 200; i++)
      {
         drawn.add(read(3, 1, 1));
      }
      assertEquals(2, drawn.size());
   }

   @Test
   public void endItemStopsOrRestartsAtStartItem() throws Exception
   {
      feed("ab.\n");
      assertEquals("ab.", read(1, 1, 10));
      LIBRARY.s_setRestartWithTrueStartItem(matrix, 1);
      assertEquals("ab.\nab.\nab", read(1, 0, 10));
      LIBRARY.s_setGlobalUseEndOfSequence(matrix, 0);
      LIBRARY.s_setRestartWithTrueStartItem(matrix, 0);
      feed("xy.\n");
      assertEquals(10, read(1, 0, 10).length());
   }

   @Test
   public void startSequencesFromBeginRandomAndEmpty() throws Exception
   {
      feed("the cat.\nthe cow.\n");
      assertEquals(5, LIBRARY.s_generateStartSequence(matrix, 1, 5, null));
      assertEquals("at.", read(1, 0, 3));
      assertTrue(LIBRARY.s_generateStartSequence(matrix, 2, 3, null) <= 3);
      assertEquals(0, LIBRARY.s_generateStartSequence(matrix, 0, 3, null));
      assertEquals("the cat.", read(1, 1, 20));
   }

   @Test
   public void removingOverdeterminedElementsKeepsReadings() throws Exception
   {
      feed("the cat sat on the mat.\nthe cat ate the rat.\n");
      String before = read(1, 0, 100);
      int elements = LIBRARY.s_getNumberOfWriteElements(matrix);
      IntBuffer single = IntBuffer.allocate(1);
      IntBuffer several = IntBuffer.allocate(1);
      LIBRARY.s_perform1stMemoryTest(matrix, 1, single, several, 0);
      assertEquals(elements, single.get(0) + several.get(0));
      int removed = LIBRARY.s_removeOverDeterminedElements(matrix);
      assertTrue(removed > 0);
      assertEquals(elements - removed, LIBRARY.s_getNumberOfWriteElements(matrix));
      assertEquals(before, read(1, 0, 100));
   }

   @Test
   public void savedMatrixReadsBackAndMissingFileIsRefused() throws Exception
   {
      feed("the cat sat on the mat.\nthe cat ate the rat.\n");
      LIBRARY.s_setCurrentMatrixID(matrix, 1);
      LIBRARY.s_generateStartSequence(matrix, 3, 0, bytes("the cat"));
      String words = read(1, 0, 30);
      File file = new File(temp.getRoot(), "m.matrix");
      assertEquals(1, LIBRARY.s_writeMatrixToFile(matrix, bytes(file.getPath())));
      Pointer readMatrix = LIBRARY.s_readMatrixFromFile(bytes(file.getPath()));
      LIBRARY.s_deleteMatrix(matrix);
      matrix = readMatrix;
      assertEquals(1, LIBRARY.s_getCurrentMatrixID(matrix));
      assertEquals(words, read(1, 0, 30));
      assertNull(LIBRARY.s_readMatrixFromFile(bytes(new File(temp.getRoot(), "none").getPath())));
   }

   @Test
   public void onlyListedFilesWithoutNulAreTextFiles() throws Exception
   {
      File text = temp.newFile("t.txt");
      File binary = temp.newFile("b.bin");
      Files.write(text.toPath(), "text".getBytes());
      Files.write(binary.toPath(), new byte[]{65, 0, 66});
      Pointer list = LIBRARY.s_createFileNameList();
      LIBRARY.s_addFileNameToList(list, bytes(binary.getPath()));
      assertEquals(0, LIBRARY.s_fileIsTextFile(list, bytes(text.getPath())));
      LIBRARY.s_addFileNameToList(list, bytes(text.getPath()));
      assertEquals(1, LIBRARY.s_fileIsTextFile(list, bytes(text.getPath())));
      assertEquals(0, LIBRARY.s_fileIsTextFile(list, bytes(binary.getPath())));
      LIBRARY.s_deleteFileNameList(list);
   }
}
