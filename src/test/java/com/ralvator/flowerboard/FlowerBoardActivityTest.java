/*
 * Drives the flower game's activity under Robolectric. It reads and sets the activity's private
 * fields by reflection, and routes the game's random choices through ScriptedRandom so that new
 * flowers land where a test wants them. Every test calls start, which builds the activity and
 * idles half a second. Most tests then empty the board with clearBoard, lay out flowers with
 * place, tap cells through the engine's view, and idle the main looper so that moves and
 * animations run their frames. Assertions read the map grid, the flower pool, the score and top
 * texts, the stored preferences and the playing flags of the sound objects.
 */
package com.ralvator.flowerboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FlowerBoardActivityTest
{
	/** Gives the queued values, then bound - 1: the last empty cell, and the last style. */
	private static class ScriptedRandom extends Random
	{
		/**
		 * Each placement queues two values in this order: place adds the empty-cell index and then
		 * the style, and the reset test queues pairs of zeros.
		 */
		private final ArrayDeque<Integer> values = new ArrayDeque<Integer>();

		@Override
		public int nextInt(int bound)
		{
			return values.isEmpty() ? bound - 1 : values.poll();
		}
	}

	private ActivityController<FlowerBoardActivity> controller;
	private FlowerBoardActivity activity;
	/**
	 * clearBoard puts this generator into the activity's rand field, so the ten flowers dealt at
	 * launch still come from the activity's own generator.
	 */
	private final ScriptedRandom random = new ScriptedRandom();

	/**
	 * Tests set the "top", "hard" and "musicState" keys here before start, and read "top" back
	 * after a reset or a destroy.
	 */
	private SharedPreferences data()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	private void start()
	{
		// setup runs create, start and resume and makes the activity visible, so the engine's view
		// has a size before any tap.
		controller = Robolectric.buildActivity(FlowerBoardActivity.class).setup();
		activity = controller.get();
		idle(500);
	}

	private void idle(long millis)
	{
		// The paused main looper runs every task that falls due within the window, so an engine
		// frame posted every 16 ms runs about millis / 16 times.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private <T> T field(String name)
	{
		// A field is found by name at run time, so renaming a field in the activity breaks the
		// tests only when they run.
		return ReflectionHelpers.getField(activity, name);
	}

	private <T> T field(Object object, String name)
	{
		return ReflectionHelpers.getField(object, name);
	}

	/** A finger down and up at a point of the 480x720 camera, on the engine's view. */
	private void tap(int x, int y)
	{
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Camera points are scaled by the view's size over 480x720. On a 960x1440 view, (290, 635)
		// becomes (580, 1270), and the engine's Camera maps it back.
		float viewX = x * view.getWidth() / 480f;
		float viewY = y * view.getHeight() / 720f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, viewX, viewY, 0));
	}

	private void tapCell(int row, int column)
	{
		// gridRects holds each cell's rectangle in camera coordinates, indexed by row and then
		// column.
		Rect rect = this.<Rect[][]>field("gridRects")[row][column];
		tap(rect.centerX(), rect.centerY());
	}

	private int flowersOnBoard()
	{
		int count = 0;
		// A non-zero map cell holds a flower. flowersInUse counts pool sprites instead, so tests
		// that check both see whether the map and the pool agree.
		for(int[] row : this.<int[][]>field("map"))
		{
			for(int cell : row)
			{
				count += cell == 0 ? 0 : 1;
			}
		}
		return count;
	}

	private int flowersInUse()
	{
		int count = 0;
		for(FlowerSprite flower : this.<List<FlowerSprite>>field("flowers"))
		{
			count += flower.isInUse() ? 1 : 0;
		}
		return count;
	}

	/** Removes every flower the game's own way, and makes its random choices the test's. */
	private void clearBoard()
	{
		int[][] map = field("map");
		for(FlowerSprite flower : this.<List<FlowerSprite>>field("flowers"))
		{
			if(flower.isInUse())
			{
				// The map cell is zeroed here, because removeFlower is handed only the sprite.
				map[flower.getRow()][flower.getColumn()] = 0;
				ReflectionHelpers.callInstanceMethod(activity, "removeFlower", ClassParameter.from(FlowerSprite.class, flower));
			}
		}
		// From here on, the values queued in ScriptedRandom decide new flowers. When the queue is
		// empty, the last empty cell and the last style are chosen.
		ReflectionHelpers.setField(activity, "rand", random);
		idle(500);
	}

	/** Lets the game's insertNewFlower put a flower of the style at the cell. */
	private void place(int row, int column, int style)
	{
		int[][] map = field("map");
		int emptyBefore = 0;
		// This counts the empty cells before the target in row-major order over 10 columns,
		// assuming insertNewFlower picks the n-th empty cell. For (2, 2) on an empty board, cells
		// 0 to 21 give 22.
		for(int cell = 0; cell < row * 10 + column; ++cell)
		{
			emptyBefore += map[cell / 10][cell % 10] == 0 ? 1 : 0;
		}
		random.values.add(emptyBefore);
		random.values.add(style);
		// The new flower is added to the scene the engine is showing.
		Scene scene = this.<Engine>field("mEngine").getScene();
		ReflectionHelpers.callInstanceMethod(activity, "insertNewFlower", ClassParameter.from(Scene.class, scene));
		idle(500);
	}

	@Test
	public void launchShowsTenFlowersScoreAndStoredTop()
	{
		// commit writes synchronously, so the stored top is there before the activity is built.
		data().edit().putInt("top", 42).commit();
		start();
		assertEquals(10, flowersOnBoard());
		assertEquals(10, flowersInUse());
		assertEquals("SCORE : 0", field(field("scoreString"), "mText"));
		assertEquals("TOP : 42", field(field("topString"), "mText"));
		assertTrue(this.<Boolean>field(field("backMusic"), "mPlaying"));
		// The engine's view and one ad banner, however often the game is paused and resumed.
		controller.pause().resume().pause().resume();
		assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void tapOnFlowerSelectsItButTapOnEmptyCellWithNothingSelectedDoesNothing()
	{
		start();
		clearBoard();
		place(2, 2, 0);
		place(5, 5, 1);
		// (4, 4) is empty and nothing is selected yet: no selection follows, and no flower is
		// added, so the count stays at two.
		tapCell(4, 4);
		assertNull(field("selectedFlower"));
		assertEquals(2, flowersOnBoard());
		tapCell(2, 2);
		// These frames let the selected sprite's scale grow above 1 before it is read.
		idle(250);
		FlowerSprite selected = field("selectedFlower");
		assertEquals(2, selected.getRow());
		assertEquals(2, selected.getColumn());
		assertTrue(this.<Float>field(selected, "mScale") > 1);
		assertTrue(this.<Boolean>field(field("selectSound"), "mPlaying"));
		// Selecting a second flower returns the first one's scale to exactly 1.
		tapCell(5, 5);
		assertEquals(5, this.<FlowerSprite>field("selectedFlower").getRow());
		assertEquals(1f, this.<Float>field(selected, "mScale"), 0);
	}

	@Test
	public void selectedFlowerWalksToTappedCellButNotToUnreachableOne()
	{
		start();
		clearBoard();
		place(0, 0, 0);
		place(1, 0, 1);
		// (0, 0) is shut in. Its column is even, so its neighbours on the board are only (1, 0)
		// and (0, 1), and both now hold flowers.
		place(0, 1, 2);
		int[][] map = field("map");
		tapCell(0, 0);
		tapCell(5, 5);
		idle(1000);
		// map holds style + 1, with 0 for empty, so this 1 is the style-0 flower, which has not
		// moved.
		assertEquals(1, map[0][0]);
		assertEquals(0, map[5][5]);
		assertFalse(this.<Boolean>field("startSelected"));
		// (1, 0) has an open path to (4, 4). Afterwards (4, 4) holds 2, for style 1.
		tapCell(1, 0);
		tapCell(4, 4);
		idle(1000);
		assertEquals(0, map[1][0]);
		assertEquals(2, map[4][4]);
		FlowerSprite moved = field("selectedFlower");
		assertEquals(4, moved.getRow());
		assertEquals(4, moved.getColumn());
	}

	@Test
	public void moveCompletingSixOfOneStyleDismissesThemAndScoresButFiveStay()
	{
		start();
		clearBoard();
		for(int column = 1; column <= 4; ++column)
		{
			// Style 0 fills (0, 1) to (0, 4), and (5, 0) and (5, 5) hold two more of style 0 to
			// move in.
			place(0, column, 0);
		}
		place(5, 0, 0);
		place(5, 5, 0);
		int[][] map = field("map");
		tapCell(5, 0);
		tapCell(0, 0);
		idle(1000);
		// Moving in from (5, 0) makes only five in a row, so the group stays and the score is
		// still 0.
		assertEquals(1, map[0][0]);
		assertEquals(0, (int) field("score"));
		tapCell(5, 5);
		tapCell(0, 5);
		// A tap on another flower while the group still shrinks must not keep the moved one.
		while(map[0][0] != 0)
		{
			// Idling one frame at a time lets the tap below land just as the group starts to go,
			// while it still shrinks.
			idle(16);
		}
		// With the script empty, flowers added after the first move went to the last empty cells,
		// so (10, 9) holds one of them.
		tapCell(10, 9);
		idle(1000);
		for(int column = 0; column <= 5; ++column)
		{
			assertEquals(0, map[0][column]);
		}
		// Six are dismissed, and what stays in use is the three flowers added after the first
		// move.
		assertEquals(3, flowersInUse());
		assertEquals("SCORE : 6", field(field("scoreString"), "mText"));
		assertTrue(this.<Boolean>field(field("dismissSound"), "mPlaying"));
	}

	@Test
	public void moveFormingNoGroupAddsHardFlowersAndDismissesAGroupTheyComplete()
	{
		// With hard set to 4, a move that forms no group adds four flowers.
		data().edit().putInt("hard", 4).commit();
		start();
		clearBoard();
		place(0, 0, 0);
		place(10, 4, 5);
		place(10, 5, 5);
		tapCell(0, 0);
		tapCell(2, 2);
		// The new flowers go to the last empty cells, (10, 9) to (10, 6), in the last style: the
		// fourth makes six in row 10.
		idle(1000);
		assertEquals(6, (int) field("score"));
		// Only the flower moved to (2, 2) is left.
		assertEquals(1, flowersOnBoard());
	}

	@Test
	public void resetStoresBeatenTopZeroesScoreDealsTenFlowersAndDropsSelection()
	{
		start();
		clearBoard();
		// Setting the score directly gives a top to beat without playing for it.
		ReflectionHelpers.setField(activity, "score", 50);
		for(int column = 0; column <= 4; ++column)
		{
			place(0, column, 0);
		}
		tapCell(0, 0);
		// The first six new flowers fill row 0 in the same style while the old five still shrink
		// there: the six, and only they, make a group. The other four go to the end of row 10.
		for(int i = 0; i < 12; ++i)
		{
			random.values.add(0);
		}
		// The test taps this camera point as the reset control, with twelve zeros queued for six
		// flowers of style 0 at the first empty cells.
		tap(290, 635);
		idle(1000);
		assertEquals("SCORE : 6", field(field("scoreString"), "mText"));
		assertEquals("TOP : 50", field(field("topString"), "mText"));
		// The top of 50 was stored before the score went to zero, and the 6 scored afterwards does
		// not beat it.
		assertEquals(50, data().getInt("top", 0));
		// Four remain: the ten dealt by the reset, less the six dismissed.
		assertEquals(4, flowersOnBoard());
		assertEquals(4, flowersInUse());
		// With the selection dropped, a tap on an empty cell moves nothing and so adds nothing.
		tapCell(5, 5);
		idle(1000);
		assertEquals(4, flowersOnBoard());
	}

	@Test
	public void exitFinishesAndDestroyStoresBeatenTop()
	{
		data().edit().putInt("top", 20).commit();
		start();
		ReflectionHelpers.setField(activity, "score", 30);
		// The test taps this camera point as the exit control.
		tap(406, 635);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// The top is read only after destroy, and 30 beats the stored 20.
		assertEquals(30, data().getInt("top", 0));
	}

	@Test
	public void musicStateOffStartsAndPlaysWithoutSoundObjects()
	{
		data().edit().putBoolean("musicState", false).commit();
		start();
		assertNull(field("selectSound"));
		assertNull(field("dismissSound"));
		assertNull(field("backMusic"));
		// The first sprite in the pool is in use from the launch deal, so tapping its cell selects
		// it.
		FlowerSprite flower = this.<List<FlowerSprite>>field("flowers").get(0);
		tapCell(flower.getRow(), flower.getColumn());
		assertEquals(flower, field("selectedFlower"));
	}
}
