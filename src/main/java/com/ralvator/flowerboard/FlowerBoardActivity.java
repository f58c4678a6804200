/*
 * Runs a hex-grid flower matching game on AndEngine. Flowers sit on an 11 by 10 board whose odd
 * columns are shifted half a cell down. The player taps a flower, then an empty cell, and the
 * flower walks an A* path there one step per update. When the move ends, the same-style group
 * touching the destination is flood-filled: six or more are removed and scored, otherwise
 * flowerNum new flowers drop onto random empty cells, and each new flower is checked for a group
 * too. Touch handling, the per-frame logic method and the reset button share map, list, the
 * selection fields and isMoving, which blocks input while a path is walked or the board is
 * refilled.
 */
package com.ralvator.flowerboard;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.ralvator.flowerboard.util.AStar;
import com.ralvator.flowerboard.util.Node;
import com.kyview.AdViewLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class FlowerBoardActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener
{	
	/**
	 * The portrait camera is 480 by 720. The board spans x 8 to 473 and y 8 to 606, which leaves
	 * the strip below it for the score texts and buttons.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 720;
	/**
	 * Cells step 45 px across (three quarters of CELL_WIDTH) so the hexagons interlock, and a 50
	 * px flower is centred inside each 60 by 52 cell.
	 */
	private static final int CELL_WIDTH = 60;
	private static final int CELL_HEIGHT = 52;
	private static final int FLOWER_SIZE = 50;
	private static final int ROWS = 11;
	private static final int COLUMNS = 10;
	/**
	 * OFFSET is the board margin on both axes; taps above it are ignored.
	 */
	private static final int OFFSET = 8;
	
	private Texture mFontTexture;
	private Font mFont;
	
	/**
	 * Indices of scene layers: background holds the picture and cell sprites, game holds texts,
	 * buttons and flowers.
	 */
	public static final int LAYER_BACKGROUND = 0;
	public static final int LAYER_GAME = LAYER_BACKGROUND + 1;
	public static final int LAYER_OVER = LAYER_GAME + 1;
	
	private AStar aStar;
	/**
	 * All three tables are indexed [row][column]. gridRects are the 50 px tap boxes, grids are
	 * their top-left corners where flowers are placed, and cells are the top-left corners of the
	 * cell sprites.
	 */
	private Rect[][] gridRects;
	private Point[][] grids;
	private Point[][] cells;
	/**
	 * 0 marks an empty cell and flowerStyle + 1 an occupied one, so style 0 still reads as
	 * non-zero.
	 */
	private int[][] map;
	/**
	 * Remaining A* path nodes, with getX as row and getY as column. A non-empty list means a move
	 * is under way.
	 */
	private List<Node> list;
	private Random rand;
	/**
	 * Number of flowers added after a move that forms no group, read from the "hard" preference
	 * with a default of 3.
	 */
	private int flowerNum;
	/**
	 * The start fields follow the selected flower's current cell and are advanced step by step in
	 * switchMapData; the end fields are the destination used for the group check.
	 */
	private int startRow;
	private int startColumn;
	private int endRow;
	private int endColumn;
	/**
	 * isMoved tells logic that a path was walked, so the group check runs once when the path
	 * empties. isMoving blocks board taps and the reset button.
	 */
	private boolean isMoved;
	private boolean isMoving;
	private int score = 0;
	/**
	 * True between tapping a flower and tapping a destination.
	 */
	private boolean startSelected = false;
	/**
	 * Seconds gathered since the last path step.
	 */
	private float timeMove = 0;
	
	private Texture bgTexture;
	private TextureRegion bgRegion;
	private Texture cellTexture;
	private TextureRegion cellRegion;
	private Texture[] flowerTextures;
	private TextureRegion[] flowerRegions;
	private Texture resetTexture;
	private TextureRegion resetRegion;
	private Texture exitTexture;
	private TextureRegion exitRegion;
	
	private Sprite resetSprite;
	private Sprite exitSprite;
	/**
	 * flowers is a pool of every FlowerSprite created, reused by style. dismissFlowers collects
	 * the group found by findSameStyleFlower.
	 */
	private FlowerSprite selectedFlower;
	private ArrayList<FlowerSprite> flowers;
	private ArrayList<FlowerSprite> dismissFlowers;
	/**
	 * Templates only: each use clones them. The first grows a new flower from 0.2 to full size in
	 * 0.4 s; the loop, with count -1, pulses a selected flower between 0.8 and 1.2 with 0.3 s each
	 * way.
	 */
	private ScaleModifier animateToNormal = new ScaleModifier(0.4f, 0.2f, 1);
	private LoopShapeModifier animateLoop = new LoopShapeModifier(
			-1, 
			new SequenceShapeModifier(
					new ScaleModifier(0.3f, 0.8f, 1.2f),
					new ScaleModifier(0.3f, 1.2f, 0.8f)
			)
	);
	private ChangeableText scoreString;
	private ChangeableText topString;
	
	/**
	 * These stay null when music is turned off or loading fails, and every use checks for null.
	 */
	private Sound selectSound;
	private Sound dismissSound;
	private Music backMusic;
	private AdViewLayout adview;
	
	@Override
	public Engine onLoadEngine() 
	{
		// RatioResolutionPolicy keeps the 480:720 aspect on any screen size.
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(
					new EngineOptions(
							true, 
							EngineOptions.ScreenOrientation.PORTRAIT,
							new RatioResolutionPolicy(
									CAMERA_WIDTH, 
									CAMERA_HEIGHT),
							camera
					).setNeedsSound(true).setNeedsMusic(true)
				);
	}

	@Override
	public void onLoadResources() 
	{
		FontFactory.setAssetBasePath("font/");
		mFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(mFontTexture, this, "font.ttf", 30, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		final SharedPreferences sharedPre = this.getSharedPreferences("data", MODE_PRIVATE);
		// The "data" preferences supply difficulty and theme. For example, theme 2 loads
		// "bg2.jpg".
		flowerNum = sharedPre.getInt("hard", 3);
		final int bgIndex = sharedPre.getInt("theme", 0);
		bgTexture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		bgRegion = TextureRegionFactory.createFromAsset(bgTexture, this, "bg"+ bgIndex + ".jpg", 0, 0);
		cellTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		cellRegion = TextureRegionFactory.createFromAsset(cellTexture, this, "cell.png", 0, 0);
		// There are six flower styles, 0 to 5, and style i loads "flower" + i + ".png" into its
		// own texture.
		flowerTextures = new Texture[6];
		flowerRegions = new TextureRegion[flowerTextures.length];
		for(int i = 0; i < flowerTextures.length; ++i)
		{
			flowerTextures[i] = new Texture(128, 128, TextureOptions.DEFAULT);
			flowerRegions[i] = TextureRegionFactory.createFromAsset(flowerTextures[i], this, "flower" + i + ".png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(flowerTextures[i]);
		}
		resetTexture = new Texture(128, 128, TextureOptions.DEFAULT);
		exitTexture = new Texture(256, 128, TextureOptions.DEFAULT);
		resetRegion = TextureRegionFactory.createFromAsset(resetTexture, this, "reset.png", 0, 0);
		exitRegion = TextureRegionFactory.createFromAsset(exitTexture, this, "exit.png", 0, 0);
		
		this.mEngine.getTextureManager().loadTextures(bgTexture, cellTexture, resetTexture, exitTexture);
		
		try
		{
			SoundFactory.setAssetBasePath("audio/");
			MusicFactory.setAssetBasePath("audio/");
			// With musicState off nothing is created, so both sounds and the music stay null.
			boolean musicState = sharedPre.getBoolean("musicState", true);
			if(musicState)
			{
				selectSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "click.mp3");
				dismissSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "dismiss.mp3");
				backMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "back.mp3");
				backMusic.setLooping(true);
			}
		}
		catch(IOException e)
		{
			// An IOException only prints, leaving any not-yet-created audio field null.
			e.printStackTrace();
		}
	}

	@Override
	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
	
		// The scene has four layers. The background colour is turned off because the picture
		// covers the whole camera.
		final Scene scene = new Scene(4);
		scene.setBackgroundEnabled(false);
		Sprite ground = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, bgRegion);
		scene.getLayer(LAYER_BACKGROUND).addEntity(ground);
		
		// rand and both lists must exist before initAllGrids, because it already inserts and
		// checks flowers.
		rand = new Random();
		flowers = new ArrayList<FlowerSprite>();
		dismissFlowers = new ArrayList<FlowerSprite>();
		
		this.initAllGrids(scene);
		this.initButtons(scene);
		
		scene.setOnSceneTouchListener(this);
		// Each frame calls logic, which walks the path and settles finished moves.
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				logic(pSecondsElapsed);
			}

			@Override
			public void reset() {
			}
		});
		return scene;
	}

	@Override
	public void onLoadComplete() 
	{
		if(backMusic != null)
		{
			backMusic.play();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The guard keeps later resumes from adding a second ad view.
		if(adview != null)
		{
			return;
		}
		adview = new AdViewLayout(this, "YOUR_ADVIEW_KEY");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.BOTTOM;
		addContentView(adview, params);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		//save the top data
		SharedPreferences sharedPre = this.getSharedPreferences("data", MODE_PRIVATE);
		// The best score is written only when the current score beats it.
		int top = sharedPre.getInt("top", 0);
		if(top < score)
		{
			SharedPreferences.Editor edit = sharedPre.edit();
			edit.putInt("top", score);
			edit.commit();
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) 
	{
		// Only a finger lift counts, and none while a path is left to walk or isMoving is set.
		if(list.size() > 0 || isMoving || pSceneTouchEvent.getAction() != TouchEvent.ACTION_UP)
		{
			return true;
		}
		int x = (int)pSceneTouchEvent.getX();
		int y = (int)pSceneTouchEvent.getY();
		if(y < OFFSET)
		{
			return true;
		}
		// The first box hit in row-major order wins. Boxes are 50 px wide but step 45, so
		// neighbours overlap: tap (60,40) lies in row 0 column 0 (13..63, 9..59) and in row 0
		// column 1 (58..108, 35..85), and column 0 is found first. After a hit, each later row
		// breaks on its first cell.
		int cellY = -1;
		int cellX = -1;
		for(int i = 0; i < gridRects.length; ++i)
		{
			for(int j = 0; j < gridRects[i].length; ++j)
			{
				if(cellY < 0)
				{
					if(gridRects[i][j].contains(x, y))
					{
						cellY = i;
						cellX = j;
						break;
					}	
				}
				else
				{
					break;
				}
			}
		}
	
		// A tap in no box leaves -1 and is ignored.
		if(cellY < 0 || cellY >= ROWS)
		{
			return true;
		}
		if(cellX < 0 || cellX >= COLUMNS)
		{
			return true;
		}
		// Tapping any flower, even the one already chosen, reselects. The old pulse is stopped and
		// its scale reset before the new pulse starts.
		if(map[cellY][cellX] != 0)
		{
			//if there is a flower on cell
			startSelected = true;
			startRow = cellY;
			startColumn = cellX;
			if(selectedFlower != null)
			{
				selectedFlower.setScale(1);
				selectedFlower.clearShapeModifiers();
			}
			if(selectSound != null)
			{
				selectSound.play();
			}
			selectedFlower = findFlower(cellY, cellX);
			//start loop the scale modifier
			LoopShapeModifier animate = animateLoop.clone();
			animate.setRemoveWhenFinished(true);
			selectedFlower.addShapeModifier(animate);
		}
		else
		{
			// A tap on an empty cell with nothing selected does nothing.
			if(!startSelected || selectedFlower == null)
			{
				return true;
			}
			selectedFlower.clearShapeModifiers();
			selectedFlower.setScale(1);
			
			endRow = cellY;
			endColumn = cellX;
			//start move the flower to the destination
			list = aStar.getResultPath(map, startRow, startColumn, endRow, endColumn);
			startSelected = false;
		}
		
		return true;
	}
	
	/**
	 * Resets move state, builds the geometry tables and the empty map, adds cell sprites and
	 * texts, then seeds 10 random flowers. Any group of six formed while seeding is removed and
	 * scored.
	 */
	private void initAllGrids(Scene scene)
	{
		startRow = -1;
		startColumn = -1;
		endRow = -1;
		endColumn = -1;
		isMoved = false;
		isMoving = false;
		//path of search
		list = new ArrayList<Node>();
		//for search the optimal path
		aStar = new AStar(ROWS, COLUMNS);
		grids = new Point[ROWS][COLUMNS];
		map = new int[ROWS][COLUMNS];
		cells = new Point[ROWS][COLUMNS];
		gridRects = new Rect[ROWS][COLUMNS];
		
		int row = 0;
		int column = 0;
		for(row = 0; row < ROWS; ++row)
		{
			for(column = 0; column < COLUMNS; ++column)
			{
				grids[row][column] = new Point();
				cells[row][column] = new Point();
				gridRects[row][column] = new Rect();
				map[row][column] = 0;
				// Worked case for row 2, column 3: the cell sits at (143,138) because odd columns
				// add 26. The flower sits 5 and 1 px further in at (148,139), and its box spans
				// 148..198 by 139..189.
				cells[row][column].x = column * CELL_WIDTH * 3 / 4 + OFFSET;
				cells[row][column].y = row * CELL_HEIGHT + OFFSET + (column & 1) * CELL_HEIGHT / 2;
				grids[row][column].x = cells[row][column].x + (CELL_WIDTH - FLOWER_SIZE) / 2;
				grids[row][column].y = cells[row][column].y + (CELL_HEIGHT - FLOWER_SIZE) / 2;
				gridRects[row][column].left = grids[row][column].x;
				gridRects[row][column].top = grids[row][column].y;
				gridRects[row][column].right = gridRects[row][column].left + FLOWER_SIZE;
				gridRects[row][column].bottom = gridRects[row][column].top + FLOWER_SIZE;			
				//add grids
				Sprite cell = new Sprite(cells[row][column].x, cells[row][column].y, CELL_WIDTH, CELL_HEIGHT, cellRegion);
				scene.getLayer(LAYER_BACKGROUND).addEntity(cell);
			}
		}

		//score text
		scoreString = new ChangeableText(
				20, 
				607,
				mFont,
				"SCORE : 0",
				"SCORE : XXXXXX".length()
		);
		//top string
		topString = new ChangeableText(
				20, 
				635,
				mFont,
				"TOP : 0",
				"TOP : XXXXXX".length()
		);
		
		scene.getLayer(LAYER_GAME).addEntity(scoreString);
		scene.getLayer(LAYER_GAME).addEntity(topString);
		SharedPreferences sharedPre = this.getSharedPreferences("data", MODE_PRIVATE);
		int top = sharedPre.getInt("top", 0);
		topString.setText("TOP : " + top);
		
		//first insert 10 elements
		for(int i = 0; i < 10; ++i)
		{
			FlowerSprite pSprite = this.insertNewFlower(scene);
			if(pSprite == null)
			{
				continue;
			}
			//find 6 or more connected elements
			findSameStyleFlower(pSprite.getRow(), pSprite.getColumn(), pSprite.getFlowerStyle());
			if(dismissFlowers.size() >= 6)
			{
				if(dismissSound != null)
				{
					dismissSound.play();
				}
				score += dismissFlowers.size();
				scoreString.setText("SCORE : " + score);
				for(int j = 0; j < dismissFlowers.size(); ++j)
				{
					map[dismissFlowers.get(j).getRow()][dismissFlowers.get(j).getColumn()] = 0;
					removeFlower(dismissFlowers.get(j));
				}
				dismissFlowers.clear();
				isMoving = false;
			}
			else
			{
				for(int j = 0; j < dismissFlowers.size(); ++j)
				{
					dismissFlowers.get(j).setMarked(false);
				}
				isMoving = false;
				dismissFlowers.clear();
			}
		}	
	}
	
	/**
	 * Exit finishes the activity on a finger lift. Reset is ignored while isMoving is set, and it
	 * saves a better score before restarting.
	 */
	private void initButtons(Scene scene)
	{
		//exit the activity
		exitSprite = new Sprite(340, CAMERA_HEIGHT - 110, 132, 50, exitRegion) {
			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX,
					float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					finish();
				}
				return true;
			}
		};
		//reset game
		resetSprite = new Sprite(250, CAMERA_HEIGHT - 110, 80, 50, resetRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(isMoving)
				{
					return true;
				}
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// Set before resetGame so board taps and further resets wait until its refill
					// Runnable clears the flag.
					isMoving = true;
					SharedPreferences sharedPre = getSharedPreferences("data", MODE_PRIVATE);
					int top = sharedPre.getInt("top", 0);
					if(top < score)
					{
						SharedPreferences.Editor edit = sharedPre.edit();
						edit.putInt("top", score);
						edit.commit();
						topString.setText("TOP : " + score);
					}
					resetGame();
				}
				return true;
			}
			
		};
		scene.getLayer(LAYER_GAME).addEntity(exitSprite);
		scene.getLayer(LAYER_GAME).addEntity(resetSprite);
		scene.registerTouchArea(exitSprite);
		scene.registerTouchArea(resetSprite);
	}

	private void logic(float pSecondsElapsed)
	{
		// The step block below empties the list, so this check runs on the following frame.
		// selectedFlower is then the moved flower, and its style is matched from the destination.
		if(list.size() == 0 && isMoved)
		{
			isMoved = false;
			//find 6 or more connected elements
			FlowerBoardActivity.this.findSameStyleFlower(endRow, endColumn, selectedFlower.getFlowerStyle());
			if(dismissFlowers.size() >= 6)
			{
				if(dismissSound != null)
				{
					dismissSound.play();
				}
				score += dismissFlowers.size();
				scoreString.setText("SCORE : " + score);
				for(int i = 0; i < dismissFlowers.size(); ++i)
				{
					map[dismissFlowers.get(i).getRow()][dismissFlowers.get(i).getColumn()] = 0;
					removeFlower(dismissFlowers.get(i));
				}

				dismissFlowers.clear();
				isMoving = false;	
			}
			else
			{					
				for(int i = 0; i < dismissFlowers.size(); ++i)
				{
					dismissFlowers.get(i).setMarked(false);
				}
				dismissFlowers.clear();
				final Scene scene = this.mEngine.getScene();
				
				this.runOnUpdateThread(new Runnable()
				{
					@Override
					public void run() {
						for(int j = 0; j < flowerNum; ++j)
						{
							FlowerSprite pSprite = FlowerBoardActivity.this.insertNewFlower(scene);
							if(pSprite == null)
							{
								continue;
							}
							//find 6 or more connected elements
							FlowerBoardActivity.this.findSameStyleFlower(pSprite.getRow(), pSprite.getColumn(), pSprite.getFlowerStyle());
							// A new flower can complete a group by itself; it is then removed and
							// scored straight away.
							if(dismissFlowers.size() >= 6)
							{
								if(dismissSound != null)
								{
									dismissSound.play();
								}
								score += dismissFlowers.size();
								scoreString.setText("SCORE : " + score);
								for(int i = 0; i < dismissFlowers.size(); ++i)
								{
									map[dismissFlowers.get(i).getRow()][dismissFlowers.get(i).getColumn()] = 0;
									removeFlower(dismissFlowers.get(i));
								}

								dismissFlowers.clear();
							}
							else
							{					
								for(int i = 0; i < dismissFlowers.size(); ++i)
								{
									dismissFlowers.get(i).setMarked(false);
								}
								dismissFlowers.clear();
							}
						}
						isMoving = false;
					}
				});
			}
		}
		
		// While walking, elapsed time builds up and one node is applied once it passes 0.02 s.
		// With 0.016 s frames, a step happens every second frame.
		if(list.size() > 0)
		{
			isMoved = true;
			isMoving = true;
			timeMove += pSecondsElapsed;
			if(timeMove > 0.02)
			{
				Node node = list.get(0);
				this.switchMapData(node);
				list.remove(0);
				timeMove = 0;
			}
		}
	}
	
	/**
	 * Moves the selected flower's map value and sprite to the node's cell and makes it the new
	 * start. Nodes equal to the current cell are skipped, so a path that lists its start cell does
	 * no harm. The value is copied before the old cell is cleared; clearing first would lose it.
	 */
	private void switchMapData(Node node)
	{
		if(startRow != node.getX() || startColumn != node.getY())
		{
			map[node.getX()][node.getY()] = map[startRow][startColumn];				
			selectedFlower.setRow(node.getX());
			selectedFlower.setColumn(node.getY());
			selectedFlower.setPosition(
			grids[selectedFlower.getRow()][selectedFlower.getColumn()].x, 
			grids[selectedFlower.getRow()][selectedFlower.getColumn()].y);
			
			map[startRow][startColumn] = 0;
			
			startRow = node.getX();
			startColumn = node.getY();
		}
	}
	
	/**
	 * Zeroes the score, stops the selection pulse, then on the update thread empties the board and
	 * seeds 10 flowers in the same way as initAllGrids. isMoving is released at the end.
	 */
	private void resetGame()
	{
		score = 0;
		startSelected = false;
		scoreString.setText("SCORE : " + score);

		final Scene scene = this.mEngine.getScene();
		if(selectedFlower != null)
		{
			selectedFlower.setScale(1);
			selectedFlower.clearShapeModifiers();
		}
		if(dismissSound != null)
		{
			dismissSound.play();
		}
		
		this.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() {
				for(int i = 0; i < ROWS; ++i)
				{
					for(int j = 0; j < COLUMNS; ++j)
					{
						
						if(map[i][j] != 0)
						{
							// The map cell is cleared before removeFlower, so the board reads
							// empty at once while sprites shrink.
							map[i][j] = 0;
							FlowerSprite f = FlowerBoardActivity.this.findFlower(i, j);
							FlowerBoardActivity.this.removeFlower(f);
						}
					}
				}
				
				for(int i = 0; i < 10; ++i)
				{
					FlowerSprite pSprite = FlowerBoardActivity.this.insertNewFlower(scene);
					if(pSprite == null)
					{
						continue;
					}
					//find 6 or more connected elements
					FlowerBoardActivity.this.findSameStyleFlower(pSprite.getRow(), pSprite.getColumn(), pSprite.getFlowerStyle());
					if(dismissFlowers.size() >= 6)
					{
						if(dismissSound != null)
						{
							dismissSound.play();
						}
						score += dismissFlowers.size();
						scoreString.setText("SCORE : " + score);
						for(int j = 0; j < dismissFlowers.size(); ++j)
						{
							map[dismissFlowers.get(j).getRow()][dismissFlowers.get(j).getColumn()] = 0;
							removeFlower(dismissFlowers.get(j));
						}
						dismissFlowers.clear();
						isMoving = false;
					}
					else
					{
						for(int j = 0; j < dismissFlowers.size(); ++j)
						{
							dismissFlowers.get(j).setMarked(false);
						}
						isMoving = false;
						dismissFlowers.clear();
					}
				}	
				isMoving = false;
			}
		});
	}
	
	/**
	 * Counts empty cells, from 0 up to ROWS * COLUMNS, which is 110.
	 */
	private int getNumUnUseOfGrids()
	{
		int num = 0;
		for(int i = 0; i < map.length; ++i)
		{
			for(int j = 0; j < map[i].length; ++j)
			{
				if(map[i][j] == 0)
				{
					num++;
				}
			}
		}
		return num;
	}
	
	/**
	 * Returns null when the board is full; callers skip that flower.
	 */
	private FlowerSprite insertNewFlower(Scene scene)
	{
		int num = this.getNumUnUseOfGrids();
		if(num == 0)
		{
			return null;
		}
		
		// chosenCount is in 1..num, and the scan counts empty cells row by row, so every empty cell
		// is equally likely. For example, num 3 with chosenCount 2 picks the second empty cell
		// found. Because num > 0, a cell is always reached and row and column never keep their 0
		// defaults.
		int chosenCount = rand.nextInt(num) + 1;
		int emptyCount = 0;
		int row = 0;
		int column = 0;
		for(int j = 0; j < map.length; ++j)
		{
			if(emptyCount == chosenCount)
			{
				break;
			}
			for(int i = 0; i < map[j].length; ++i)
			{
				if(map[j][i] == 0)
				{
					emptyCount++;
					if(emptyCount == chosenCount)
					{
						row = j;
						column = i;
						break;
					}
				}
			}
		}
		
		int flowerStyle = rand.nextInt(flowerRegions.length);
		FlowerSprite pSprite = getFreeFlower(flowerStyle);
		
		map[row][column] = flowerStyle + 1;
		
		pSprite.setPosition(grids[row][column].x, grids[row][column].y);
		pSprite.setRow(row);
		pSprite.setColumn(column);
		pSprite.setInUse(true);
		pSprite.setMarked(false);
		
		// The sprite is added to the layer on each reuse because removeFlower detaches it.
		ScaleModifier animate = animateToNormal.clone();
		animate.setRemoveWhenFinished(true);
		pSprite.setScale(0.2f);
		scene.getLayer(LAYER_GAME).addEntity(pSprite);
		pSprite.addShapeModifier(animate);
		return pSprite;
	}
	
	/**
	 * Returns the first idle pooled sprite of the style, or else creates one with its own region
	 * clone. A new sprite is added to the pool still marked unused, so the caller must set it in
	 * use. The pool grows only when every sprite of that style is busy.
	 */
	private FlowerSprite getFreeFlower(int flowerStyle)
	{
		for(int i = 0; i < flowers.size(); ++i)
		{
			if(!flowers.get(i).isInUse() && flowers.get(i).getFlowerStyle() == flowerStyle)
			{
				return flowers.get(i); 
			}
		}
		
		FlowerSprite pSprite = new FlowerSprite(0, 0, FLOWER_SIZE, FLOWER_SIZE, flowerRegions[flowerStyle].clone());
		pSprite.setInUse(false);
		pSprite.setFlowerStyle(flowerStyle);
		flowers.add(pSprite);
		return pSprite;
	}
	
	/**
	 * Linear search over the pool for an in-use sprite at the cell. Flowers being removed have row
	 * -1 and never match; returns null when nothing fits.
	 */
	private FlowerSprite findFlower(int row, int column)
	{
		for(int i = 0; i < flowers.size(); ++i)
		{
			if(flowers.get(i).isInUse() && flowers.get(i).getRow() == row && flowers.get(i).getColumn() == column)
			{
				return flowers.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Shrinks the flower from 1 to 0.2 over 0.2 s, then detaches it on the update thread and
	 * resets its flags and scale so getFreeFlower can reuse it. Callers clear the map cell
	 * themselves.
	 */
	private void removeFlower(final FlowerSprite flower)
	{
		final Scene scene = this.mEngine.getScene();
		// Off the board at once, so that findFlower cannot return it while it shrinks, and no
		// longer selected, so that a tap cannot clear its shrink.
		flower.setRow(-1);
		if(flower == selectedFlower)
		{
			selectedFlower = null;
		}
		ScaleModifier animate = new ScaleModifier(0.2f, 1, 0.2f, new IShapeModifier.IShapeModifierListener()
			{
				@Override
				public void onModifierFinished(
						IModifier<IShape> pModifier, IShape pItem) {
					FlowerBoardActivity.this.runOnUpdateThread(new Runnable()
					{

						@Override
						public void run() 
						{
							scene.getLayer(LAYER_GAME).removeEntity(flower);
							flower.setInUse(false);
							flower.setMarked(false);
							flower.setScale(1);
						}
					});
					
				}
				
			}
		);
		
		animate.setRemoveWhenFinished(true);
		flower.addShapeModifier(animate);
	}
	
	/**
	 * Recursive flood fill that adds each connected flower of the style to dismissFlowers. Marking
	 * keeps every flower from being counted twice. Cells off the board, empty cells, other styles
	 * and flowers already marked stop the search. Callers must unmark the group when it is kept.
	 */
	private void findSameStyleFlower(int row, int column, int flowerStyle)
	{
		if(row < 0 || column < 0 || row >= ROWS || column >= COLUMNS)
		{
			return;
		}
		
		if(map[row][column] == 0)
		{
			return;
		}
		FlowerSprite f = findFlower(row, column);
		if(!f.isMarked() && f.getFlowerStyle() == flowerStyle)
		{
			f.setMarked(true);
			dismissFlowers.add(f);
		}
		else
		{
			return;
		}
	
		findSameStyleFlower(row, column - 1, flowerStyle);
		findSameStyleFlower(row, column + 1, flowerStyle);
		findSameStyleFlower(row - 1, column, flowerStyle);
		findSameStyleFlower(row + 1, column, flowerStyle);
		
		// odd columns sit half a cell lower, so their side neighbours are one row further down
		if((column % 2) == 0)
		{
			// For row 3 column 2 this visits row 2 columns 1 and 3; the side calls above add row 3
			// columns 1 and 3.
			findSameStyleFlower(row - 1, column + 1, flowerStyle);
			findSameStyleFlower(row - 1, column - 1, flowerStyle);
		}
		else
		{
			// For row 3 column 3 this visits row 4 columns 2 and 4.
			findSameStyleFlower(row + 1, column + 1, flowerStyle);
			findSameStyleFlower(row + 1, column - 1, flowerStyle);
		}
	}
}
