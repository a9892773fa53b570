/*
 * Tests the single-question drill and helpers it rests on. The drill reveals an answer on a tap,
 * moves on with the next button, and keeps its question through leaving and a new activity. In
 * auto-next mode it moves on by itself as the looper's clock advances, but not while stopped.
 * TLWord.Init parses tab-separated lines, and JMM's inmathi, strchr16 and SeedRand are checked at
 * their edges.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.android.apis.JMM;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import ttm.totomi.Locomotive.RC.R;

public class StenoRunTest extends AppTestBase
{
	@Test
	public void DrillRevealsMovesOnAndResumes()
	{
		Launch();
		Click(R.id.startmenu_Button1);
		assertEquals("第1題", Text(R.id.stenorun_title));
		assertEquals("騎乘機車時應戴妥安全帽並扣緊帽帶。\r\n", Text(R.id.stenorun_word));
		assertFalse(Text(R.id.stenorun_ass).contains("答案"));
		assertFalse(Shown(activity.findViewById(R.id.icon1)));

		// A tap on the question text reveals the answer, so the next press moves on at once.
		Click(R.id.stenorun_word);
		assertTrue(Text(R.id.stenorun_ass).startsWith("答案：○"));
		Click(R.id.stenorun_next);
		assertEquals("第2題", Text(R.id.stenorun_title));
		assertTrue(Text(R.id.stenorun_word).endsWith("(1)停車再開 (2)減速慢行 (3)加速通過"));
		// Question 2 has a picture, so icon1 shows.
		assertTrue(Shown(activity.findViewById(R.id.icon1)));

		Click(R.id.topbar_exit);
		Click(R.id.startmenu_Button1);
		assertEquals("第2題", Text(R.id.stenorun_title));

		Click(R.id.topbar_exit);
		controller.pause().stop().destroy();
		Launch();
		Click(R.id.startmenu_Button1);
		assertEquals("第2題", Text(R.id.stenorun_title));
	}

	@Test
	public void AutoNextMovesOnByItself()
	{
		Launch();
		Engine().SetAutoNextTest(true);
		Click(R.id.startmenu_Button1);
		// In auto-next mode the answer is shown as soon as the question opens.
		assertTrue(Text(R.id.stenorun_ass).startsWith("答案："));
		final String first = Text(R.id.stenorun_title);
		// idleFor advances the clock 5.2 s and runs tasks due by then, so the move must happen
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		assertFalse(first.equals(Text(R.id.stenorun_title)));

		final String second = Text(R.id.stenorun_title);
		controller.pause().stop();
		// 20 s pass while stopped with no change; after start and resume, 5.2 s is again enough to
		// move on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		assertEquals(second, Text(R.id.stenorun_title));
		controller.start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		assertFalse(second.equals(Text(R.id.stenorun_title)));
		Click(R.id.topbar_exit);
	}

	@Test
	public void WordParsesGoodAndBrokenLines()
	{
		final TLWord word = new TLWord();
		// Tab fields: index 5, group 2, question, choices, answer 2 and image; the first argument
		// becomes _mDBIndex 3.
		assertTrue(word.Init(3, "5\t2\t此標誌表示什麼？\t(1)甲 (2)乙\t2\tp005.png"));
		assertEquals(5, word.Index());
		assertEquals(2, word._mGroup);
		assertEquals("(1)甲 (2)乙", word.GetAss());
		assertEquals("2", word._mAss);
		assertEquals("p005.png", word._mImage);
		assertEquals(3, word._mDBIndex);
		// Group 0 and the word's own group 2 match; group 1 does not.
		assertTrue(word.CheckGroup(0) && word.CheckGroup(2) && !word.CheckGroup(1));
		// Question, choices, 答案 and the answer are joined with CRLF.
		assertEquals("此標誌表示什麼？\r\n(1)甲 (2)乙\r\n答案\r\n2", word.GetSpeakTestItemAndAss());

		// A five-field line is accepted: empty choices give an empty GetAss, and with no sixth
		// field _mImage is empty.
		assertTrue(word.Init(0, "6\t1\t是非題\t\t○"));
		assertEquals("", word.GetAss());
		assertEquals("", word._mImage);

		// A non-numeric index, a line of three fields and null all fail.
		assertFalse(word.Init(1, "x\t1\t題目\t\t○\t"));
		assertFalse(word.Init(1, "7\t1\t題目"));
		assertFalse(word.Init(1, null));
		// The failed calls leave the last good values, so Index stays 6.
		assertEquals(6, word.Index());
	}

	@Test
	public void HelpersAtTheirEnds()
	{
		// The cases fit clamping the first argument to the range from the third to the second,
		// with the lower bound winning when it is larger: 5 in 0..9 stays 5, 5 in 0..3 becomes 3,
		// -1 becomes 0, and 5 with upper bound -1 gives 0.
		assertEquals(5, JMM.inmathi(5, 9, 0));
		assertEquals(0, JMM.inmathi(5, -1, 0));
		assertEquals(0, JMM.inmathi(-1, 0, 0));
		assertEquals(3, JMM.inmathi(5, 3, 0));

		// Gives field n of the text split at the character. In a\tb\t, field 0 is a, field 2 is
		// the empty piece after the last tab, and field 3 is null. Text with no separator is its
		// own field 0, and null text gives null.
		assertEquals("a", JMM.strchr16("a\tb\t", 0, '\t'));
		assertEquals("", JMM.strchr16("a\tb\t", 2, '\t'));
		assertNull(JMM.strchr16("a\tb\t", 3, '\t'));
		assertEquals("abc", JMM.strchr16("abc", 0, '\t'));
		assertNull(JMM.strchr16(null, 0, '\t'));

		final int[] a = { 0, 1, 2, 3, 4, 5 };
		final int[] b = { 0, 1, 2, 3, 4, 5 };
		JMM.SeedRand(7, a);
		JMM.SeedRand(7, b);
		// The same seed on the same input gives the same order, and sorting shows the result is
		// still a permutation of 0..5.
		assertArrayEquals(a, b);
		final int[] sorted = a.clone();
		Arrays.sort(sorted);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5 }, sorted);
	}
}
