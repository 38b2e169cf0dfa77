/*
 * Drives the whole user interface as a full-screen MIDP canvas, run as a state machine:
 * screenState picks the screen (splash, main menu, categories, songs, two text pages, player,
 * download/send choice) and screenSub picks a dialog inside it. A background thread running run()
 * ticks about every 100 ms, advancing key repeat, digit entry, marquees and the player position,
 * then repaints; paint() draws the current state into an off-screen buffer created on first
 * sizing. Key codes are normalised by mapKeyCode and routed through onKeyAction on press and
 * repeat, and through onKeyRelease and activateItem on release, which call setScreen to swap
 * items, hints and title. Category loads, song downloads and SMS sends run on their own threads;
 * they set the shared loading flag, which blanks input and shows a status screen, and they report
 * failure through alerts. The class is a singleton built when it loads, and the static accessors
 * at the end let those threads reach its private state.
 */
package unnamed;

import com.talsavel.mpod.MPodMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MainCanvas
		extends Canvas
		implements Runnable, CommandListener, PlayerListener {
	/**
	 * Defaults: the constructor resets the width and height from the canvas, while contentHeight
	 * and visibleRows keep these values until initSize computes them from the real size on first
	 * paint or sizeChanged.
	 */
	public int screenWidth = 128;
	public int screenHeight = 160;
	public int contentHeight = 120;
	public int visibleRows = 6;
	/**
	 * Eager singleton, built when the class loads, so the font, image and key probing in the
	 * constructor have run before getInstance first returns.
	 */
	private static MainCanvas instance = new MainCanvas();
	/**
	 * Created by initSize; while it is null, paint draws straight onto the screen Graphics.
	 */
	private Image backBuffer;
	private Graphics screenGraphics = null;
	private Image logoImage;
	/**
	 * -1 until the splash is first painted; paint stores the time then and leaves the splash 3000
	 * ms later.
	 */
	private long splashStart = -1;
	/**
	 * Rows of the current screen: menu strings, Catalog or SongEntry objects whose toString is
	 * drawn, or wrapped text lines. Many screens replace it, so a saved index such as
	 * savedSongIndex only fits the list that was current when it was saved.
	 */
	private Vector items;
	/**
	 * True when items has more rows than visibleRows; it gates the scrollbar, whose math divides
	 * by items.size() - visibleRows.
	 */
	private boolean scrollable = false;
	private int listWidth = -1;
	/**
	 * selectedIndex is the highlighted row and topIndex the first visible one; list navigation
	 * keeps topIndex <= selectedIndex < topIndex + visibleRows, while text pages move both
	 * together.
	 */
	private int selectedIndex;
	private int scrollbarOffset;
	private int topIndex;
	/**
	 * screenState: 0 splash, 1 main menu, 2 categories, 3 songs, 5 and 6 text pages, 7 player, 8
	 * download/send choice. screenSub is -1 for the plain screen, or 10, 20 or 80 for the dialog
	 * inside states 1, 2 and 8.
	 */
	private int screenState;
	private int screenSub;
	/**
	 * Positions saved before entering a deeper screen and restored by the right soft key in
	 * onKeyRelease: savedIndex for the main menu, savedCategoryIndex and savedTopIndex for
	 * categories, savedSongIndex and savedSongTop for songs.
	 */
	private int savedIndex;
	private int savedCategoryIndex;
	private int savedTopIndex;
	private int savedSongIndex;
	private int savedSongTop;
	private String leftHint = "";
	private String rightHint = "";
	private String titleText = "";
	/**
	 * Read by run(): keyHeld and heldKey drive auto-repeat after 1000 ms, and keyDownTime also
	 * times the 1500 ms after which the digits in digitInput are committed.
	 */
	private boolean keyHeld;
	private int heldKey;
	private long keyDownTime;
	private String digitInput = "";
	/**
	 * While loading is true, key events are dropped and paint shows only loadingText; worker
	 * threads set it and clear it when done.
	 */
	private boolean loading = false;
	private String loadingText = "";
	/**
	 * connecting turns on the dots animation in run(), which adds one dot every 500 ms and starts
	 * over after three.
	 */
	private boolean connecting = false;
	private long dotsTime = 0;
	private String dots = "";
	private String messageText;
	/**
	 * Marquee state: run() moves each offset left 2 px every 150 ms, and a width of -1 makes the
	 * painter measure the text again.
	 */
	private int titleOffset;
	private long titleOffsetTime;
	private int titleWidth = -1;
	private int itemOffset;
	private long itemOffsetTime;
	private int itemTextWidth = -1;
	/**
	 * The one active Player; releasePlayer closes it before a new one is made. playerStopped
	 * follows the states reported to playerUpdate and picks the play or pause icon.
	 */
	private Player player;
	private boolean playerStopped = true;
	private int progressPercent = 0;
	/**
	 * Media times in microseconds, as Player reports them; formatTime turns them into m:ss.
	 */
	private long mediaDuration;
	private long mediaPosition;
	/**
	 * 0 shows the time progress bar in the player, 1 shows the volume bar; volume keys set it to 1
	 * and store seekTime, and run() sets it back to 0 one second later.
	 */
	private int seekMode;
	/**
	 * -1 until adjustVolume first loads the stored level from Session; after that 0 to 100, in
	 * steps of 10.
	 */
	private int volumeLevel = -1;
	private long seekTime;
	/**
	 * Left x of the progress bar, recentred from the bar image width once the image loads.
	 */
	private int progressX = 32;
	private Image pauseIcon;
	private Image playIcon;
	private Image progressEmpty;
	private Image progressFull;
	private Image volumeIcon;
	private Command okCommand;
	private Command cancelCommand;
	/**
	 * phoneNumber keeps the last text confirmed in phoneBox; sendToPhone marks that the SMS for
	 * the current song carries that number.
	 */
	private TextBox phoneBox;
	private String phoneNumber;
	private boolean sendToPhone = false;
	private Alert alert;
	/**
	 * The Displayable shown again when the user leaves the current alert through backCommand.
	 */
	private Displayable alertReturn;
	/**
	 * Type 3 is Command.BACK; it is the only command added to alerts.
	 */
	private Command backCommand = new Command("Quay lai", 3, 1);
	/**
	 * font draws normal text, fontSelected is the same face recoloured for '$' headings, and
	 * fontBold draws the main menu, the send options and the loading text.
	 */
	private BitmapFont font;
	private BitmapFont fontSelected;
	private BitmapFont fontBold;
	private Image backgroundImage;
	private Image barImage;
	/**
	 * Row height and gap used by drawMenuList, recomputed on every paint from the font in use.
	 */
	public int lineSpacing = 0;
	public int lineHeight = 0;
	/**
	 * Checked at the top of each pass in run(); stopThread sets it to end the loop.
	 */
	private boolean stopRequested = false;
	/**
	 * Set by initSize so sizing and buffer creation happen once, whether sizeChanged or the first
	 * paint triggers them.
	 */
	private boolean sizeReady = false;
	private String platform;
	/**
	 * Device key codes for the soft, clear and special keys, resolved once in the constructor and
	 * translated by mapKeyCode into -6, -7, -8 and -11.
	 */
	private int leftSoftKey;
	private int rightSoftKey;
	private int clearKey;
	private int specialKey;

	private MainCanvas() {
		// Full-screen mode is set before the size is read, so the width and height cover the whole
		// screen.
		setFullScreenMode(true);
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		// Hands this canvas to HttpFetcher as its listener.
		HttpFetcher.getInstance().listener = this;
		// The platform tag must be known before the key lookups below, since each one branches on
		// it.
		this.platform = detectPlatform();
		this.leftSoftKey = getLeftSoftKey();
		this.rightSoftKey = getRightSoftKey();
		this.clearKey = getClearKey();
		this.specialKey = getSpecialKey();
		// Fonts load first; initSize later divides by the font height to get visibleRows.
		loadFonts();
		// A failure in either try block is ignored and leaves the affected images null;
		// drawBackground and drawLoading skip a null background.
		try {
			this.backgroundImage = Image.createImage("/bgr.png");
			this.barImage = Image.createImage("/bar.png");
		} catch (Exception localException) {
		}
		try {
			this.pauseIcon = Image.createImage("/pl_pause.png");
			this.playIcon = Image.createImage("/pl_play.png");
			this.progressEmpty = Image.createImage("/pl_progress_gray.png");
			this.progressFull = Image.createImage("/pl_progress_blue.png");
			this.volumeIcon = Image.createImage("/volume.png");
			// The blue bar width is published in ConfigValues.progressWidth, which drawPlayer uses
			// to scale the volume bar, and the bar is centred horizontally.
			ConfigValues.progressWidth = this.progressFull.getWidth();
			this.progressX = (this.screenWidth / 2 - this.progressFull.getWidth() / 2);
		} catch (Exception localException1) {
		}
	}

	private void loadFonts() {
		// Two instances of the same font file are made, so setColor changes fontSelected alone.
		try {
			this.font = new BitmapFont("/tahoma12.bmf");
			this.fontSelected = new BitmapFont("/tahoma12.bmf");
			this.fontSelected.setColor(64511);
			this.fontBold = new BitmapFont("/tahoma12b.bmf");
			this.fontBold.setColor(16777215);
		} catch (Exception localException) {
		}
	}

	// Switches the screen; the sub state selects a dialog within that screen (-1 for the plain list).
	public final synchronized void setScreen(int paramInt1, int paramInt2) {
		// Sets only the state, items, hints and title; selectedIndex and topIndex are left to the
		// caller, and the next paint picks everything up. It is called from both the UI callbacks
		// and worker threads, and synchronized serialises those calls.
		this.screenState = paramInt1;
		this.screenSub = paramInt2;
		switch (paramInt1) {
		// The splash sets nothing here; paint moves on to the main menu after 3000 ms.
		case 0:
			return;
		case 1:
			if (paramInt2 == -1) {
				// The four fixed menu rows are drawn without a scrollbar.
				this.items = mainMenuItems();
				this.scrollable = false;
				setHints("Ch\u1ECDn", "Tho\u00E1t");
				setTitleText("mPod");
			} else if (paramInt2 == 10) {
				// Exit confirmation: the question is wrapped to the screen width less 10 px and
				// drawn by drawPagedList; the right soft key then calls exitApp and the left
				// returns to the menu.
				this.messageText = "B\u1EA1n c\u00F3 ch\u1EAFc ch\u1EAFn mu\u1ED1n tho\u00E1t kh\u00F4ng?";
				this.items = wrapText(this.messageText, this.font, this.screenWidth - 10);
				setHints("Kh\u00F4ng", "C\u00F3");
				setTitleText("Tho\u00E1t \u1EE9ng d\u1EE5ng");
			}
			break;
		case 2:
			if (paramInt2 == -1) {
				this.items = CategoryManager.getInstance().getCategories();
				// The list scrolls only when it has more entries than fit; listWidth then leaves
				// room for the 4-px scrollbar and a 1-px gap.
				this.scrollable = (this.items.size() > this.visibleRows);
				if (this.scrollable) {
					this.listWidth = (this.screenWidth - 4 - 1);
				}
				setHints("Ch\u1ECDn", "Quay l\u1EA1i");
				setTitleText("Nh\u1EA1c");
			} else if (paramInt2 == 20) {
				// Shows the head of the Message queue: type 1 offers an action whose text
				// activateItem passes to platformRequest, type 2 is plain text. Other types set
				// nothing, any exception is ignored, and an empty queue falls back to the plain
				// category list through a recursive call.
				try {
					if (Message.getInstance().getMessages().size() > 0) {
						Message localMessage;
						switch ((localMessage = (Message) Message.getInstance().getMessages().elementAt(0)).type) {
						case 1:
							setTitleText("C\u1EADp nh\u1EADt");
							setHints("C\u00F3", "Kh\u00F4ng");
							this.messageText = "C\u00F3 phi\u00EAn b\u1EA3n m\u1EDBi. B\u1EA1n c\u00F3 mu\u1ED1n c\u1EADp nh\u1EADt kh\u00F4ng?";
							this.items = wrapText(this.messageText, this.font, this.screenWidth - 10);
							break;
						case 2:
							setTitleText("Th\u00F4ng tin");
							setHints("", "Quay l\u1EA1i");
							this.messageText = localMessage.text;
							this.items = wrapText(this.messageText, this.font, this.screenWidth - 10);
							break;
						}
					} else {
						setScreen(2, -1);
					}
				} catch (Exception localException) {
				}
			}
			break;
		case 3:
			// The title comes from the category at savedCategoryIndex, so activateItem must store
			// that index before the song list is shown.
			setTitleText(((Catalog) CategoryManager.getInstance().getCategories().elementAt(this.savedCategoryIndex)).name);
			this.items = SongCatalog.getInstance().getSongs();
			this.scrollable = (this.items.size() > this.visibleRows);
			if (this.scrollable) {
				this.listWidth = (this.screenWidth - 4 - 1);
			}
			setHints("Nghe", "Quay l\u1EA1i");
			break;
		case 5:
			// Text pages start at the top; drawHelp builds items on the first paint, because
			// activateItem clears it before switching here.
			this.topIndex = 0;
			setHints("", "Quay l\u1EA1i");
			setTitleText("H\u01B0\u1EDBng d\u1EABn");
			break;
		case 6:
			this.topIndex = 0;
			setHints("", "Quay l\u1EA1i");
			setTitleText("Gi\u1EDBi thi\u1EC7u");
			break;
		case 7:
			// The player screen reloads the song list and reselects the song at savedSongIndex.
			resumeDownloadView();
			break;
		case 8:
			if (paramInt2 == 80) {
				// The notice is read from the song list at savedSongIndex before items is replaced
				// by the wrapped text, so this order must hold; going back to state 7 reloads the
				// songs through resumeDownloadView. When PriceConfigStore has no notice for the
				// song's number, a default text is built from that number and its price.
				this.messageText = PriceConfigStore.getInstance().getNotify(((SongEntry) this.items.elementAt(this.savedSongIndex)).number);
				if ("".equals(this.messageText)) {
					this.messageText = ("Ch\u01B0\u01A1ng tr\u00ECnh s\u1EBD g\u1EEDi y\u00EAu c\u1EA7u th\u00F4ng qua tin nh\u1EAFn \u0111\u1EBFn \u0111\u1EA7u s\u1ED1 d\u1ECBch v\u1EE5 l\u00E0 " + ((SongEntry) this.items.elementAt(this.savedSongIndex)).number.trim() + ". Ph\u00ED dich v\u1EE5 l\u00E0 " + PriceConfigStore.getInstance().getPrice(((SongEntry) this.items.elementAt(this.savedSongIndex)).number).trim() + ". B\u1EA1n c\u00F3 \u0111\u1ED3ng \u00FD kh\u00F4ng?");
				}
				this.items = wrapText(this.messageText, this.font, this.screenWidth - 10);
				setHints("\u0110\u1ED3ng \u00FD", "Kh\u00F4ng");
			} else {
				// Plain choice screen: drawSendMenu draws two fixed options and does not use
				// items.
				setHints("T\u1EA3i", "Quay l\u1EA1i");
			}
			setTitleText("T\u1EA3i nh\u1EA1c");
			break;
		}
	}

	private void resumeDownloadView() {
		// Restores the song in use, since state 8 may have replaced items with wrapped text;
		// SongCatalog must still hold the song list, or elementAt throws.
		this.selectedIndex = this.savedSongIndex;
		this.items = SongCatalog.getInstance().getSongs();
		setTitleText(((SongEntry) this.items.elementAt(this.selectedIndex)).songName);
		setHints("T\u1EA3i", "Quay l\u1EA1i");
	}

	/**
	 * activateItem dispatches on the selected index 0 to 3, so the order of these rows must match
	 * it.
	 */
	private Vector mainMenuItems() {
		Vector localVector;
		(localVector = new Vector()).addElement("Nh\u1EA1c");
		localVector.addElement("G\u1EEDi cho b\u1EA1n b\u00E8");
		localVector.addElement("H\u01B0\u1EDBng d\u1EABn");
		localVector.addElement("Gi\u1EDBi thi\u1EC7u");
		return localVector;
	}

	public final void paint(Graphics paramGraphics1) {
		// Sizes the canvas on the first paint unless sizeChanged already did; initSize also
		// creates the back buffer used just below.
		if (!this.sizeReady) {
			initSize(getWidth(), getHeight());
		}
		Graphics graphics;
		// With a back buffer, the frame is drawn off-screen and copied to the real Graphics at the
		// end with anchor 20 (TOP|LEFT), so a whole frame appears at once.
		if (this.backBuffer != null) {
			this.screenGraphics = paramGraphics1;
			graphics = this.backBuffer.getGraphics();
		} else {
			graphics = paramGraphics1;
		}
		// The loading screen replaces all other drawing while a worker thread runs.
		if (this.loading) {
			drawLoading(graphics);
		} else {
			drawBackground(graphics);
			switch (this.screenState) {
			case 0:
				drawSplash(graphics);
				// The splash timer starts on its first paint; after 3000 ms the logo is dropped
				// and the main menu shown, so leaving the splash depends on run() repainting.
				if (this.splashStart == -1L) {
					this.splashStart = System.currentTimeMillis();
				}
				if (System.currentTimeMillis() - this.splashStart > 3000L) {
					this.logoImage = null;
					setScreen(1, -1);
				}
				break;
			case 1:
				// Outside the exit dialog, state 1 falls through into case 2; its screenSub is
				// then -1, not 20, so the main menu reaches drawMenuList.
				if (this.screenSub == 10) {
					drawPagedList(graphics);
					break;
				}
			case 2:
				if (this.screenSub == 20) {
					drawItemsOrEmpty(graphics);
					break;
				}
				drawMenuList(graphics);
				break;
			case 3:
				drawMenuList(graphics);
				break;
			case 5:
			case 6:
				drawHelp(graphics);
				break;
			case 7:
				drawPlayer(graphics);
				break;
			case 8:
				drawSendMenu(graphics);
			}
		}
		if (this.backBuffer != null) {
			this.screenGraphics.drawImage(this.backBuffer, 0, 0, 20);
		}
	}

	/**
	 * Anchors here are MIDP Graphics anchors: 20 is TOP|LEFT, 17 TOP|HCENTER, 24 TOP|RIGHT, 36
	 * BOTTOM|LEFT and 40 BOTTOM|RIGHT.
	 */
	private void drawText(Graphics paramGraphics, BitmapFont paramBitmapFont, String paramString, int paramInt1, int paramInt2,
			int paramInt3) {
		paramBitmapFont.drawString(paramGraphics, paramString, paramInt1, paramInt2, paramInt3);
	}

	private void drawItemsOrEmpty(Graphics paramGraphics) {
		// drawPagedList reads items at once, so the message dialog draws nothing until setScreen
		// has filled items.
		if (this.items == null) {
			return;
		}
		drawPagedList(paramGraphics);
	}

	private void drawLoading(Graphics paramGraphics) {
		// Black fill, the background centred with anchor 3 (HCENTER|VCENTER), and the status text
		// centred 40 px above the bottom edge.
		paramGraphics.setColor(0);
		paramGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (this.backgroundImage != null) {
			paramGraphics.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, 3);
		}
		drawText(paramGraphics, this.fontBold, this.loadingText, this.screenWidth / 2, this.screenHeight - 20 - 20, 17);
	}

	private void drawSplash(Graphics paramGraphics) {
		paramGraphics.setColor(16777215);
		paramGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		// The logo is loaded lazily and kept until the splash ends; if loading fails, the splash
		// is a plain white screen.
		if (this.logoImage == null) {
			try {
				this.logoImage = Image.createImage("/logo.png");
			} catch (IOException localIOException) {
			}
		}
		if (this.logoImage != null) {
			paramGraphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
		}
	}

	private void drawMenuList(Graphics paramGraphics) {
		if (this.items == null) {
			return;
		}
		// Both branches lay out rows the same way and differ in font: the main menu uses the bold
		// font with 2 px extra height. Rows start at y = 20 under the title bar and step by
		// lineHeight + lineSpacing; with a 12-px bold font that is 14 + 3 = 17, so the third
		// visible row starts at 20 + 2 * 17 = 54. Each label gets its 1-based number, which digit
		// entry selects.
		if (this.screenState == 1) {
			this.lineHeight = (this.fontBold.getHeight() + 2);
			this.lineSpacing = 3;
			for (int i = this.topIndex; (i < this.topIndex + this.visibleRows) && (i < this.items.size()); i++) {
				if (i == this.selectedIndex) {
					paramGraphics.setColor(16749568);
					paramGraphics.fillRect(0, 20 + (i - this.topIndex) * (this.lineHeight + this.lineSpacing), this.screenWidth,
							this.lineHeight);
					// The selected row is measured on every paint, and only a row wider than the
					// screen scrolls.
					this.itemTextWidth = this.fontBold.stringWidth(i + 1 + ". " + this.items.elementAt(i).toString());
					paramGraphics.setColor(64511);
					if (this.itemTextWidth < this.screenWidth) {
						drawText(paramGraphics, this.fontBold, i + 1 + ". " + this.items.elementAt(i).toString(), 0,
								20 + (i - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
					} else {
						// The offset wraps modulo the text width plus a 20-px gap, and a second
						// copy is drawn one period to the right so the text loops. Java's % keeps
						// the sign, so a falling offset stays in (-(w + 20), 0]: with w = 150, an
						// offset of -175 becomes -5.
						this.itemOffset %= this.itemTextWidth + 20;
						drawText(paramGraphics, this.fontBold, i + 1 + ". " + this.items.elementAt(i).toString(), this.itemOffset,
								20 + (i - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
						drawText(paramGraphics, this.fontBold, i + 1 + ". " + this.items.elementAt(i).toString(),
								this.itemOffset + this.itemTextWidth + 20,
								20 + (i - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
					}
				} else {
					paramGraphics.setColor(16777215);
					drawText(paramGraphics, this.fontBold, i + 1 + ". " + this.items.elementAt(i).toString(), 0,
							20 + (i - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
				}
			}
		} else {
			// Other lists use the plain font at its natural height; layout, highlight and marquee
			// follow the main menu branch.
			this.lineHeight = this.font.getHeight();
			this.lineSpacing = 3;
			for (int j = this.topIndex; (j < this.topIndex + this.visibleRows) && (j < this.items.size()); j++) {
				if (j == this.selectedIndex) {
					paramGraphics.setColor(16749568);
					paramGraphics.fillRect(0, 20 + (j - this.topIndex) * (this.lineHeight + this.lineSpacing), this.screenWidth,
							this.lineHeight);
					this.itemTextWidth = this.font.stringWidth(j + 1 + ". " + this.items.elementAt(j).toString());
					paramGraphics.setColor(64511);
					if (this.itemTextWidth < this.screenWidth) {
						drawText(paramGraphics, this.font, j + 1 + ". " + this.items.elementAt(j).toString(), 0,
								20 + (j - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
					} else {
						this.itemOffset %= this.itemTextWidth + 20;
						drawText(paramGraphics, this.font, j + 1 + ". " + this.items.elementAt(j).toString(), this.itemOffset,
								20 + (j - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
						drawText(paramGraphics, this.font, j + 1 + ". " + this.items.elementAt(j).toString(),
								this.itemOffset + this.itemTextWidth + 20,
								20 + (j - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
					}
				} else {
					paramGraphics.setColor(16777215);
					drawText(paramGraphics, this.font, j + 1 + ". " + this.items.elementAt(j).toString(), 0,
							20 + (j - this.topIndex) * (this.lineHeight + this.lineSpacing), 20);
				}
			}
		}
		if (this.scrollable) {
			drawScrollbar(paramGraphics);
		}
	}

	private void drawScrollbar(Graphics paramGraphics) {
		// The thumb length is the track times visibleRows over the item count, at least 1 px. On a
		// 160-px screen the track is 120 px; 6 rows of 20 items give a 36-px thumb with 84 px of
		// travel, and topIndex 7 places it 7 * 84 / 14 = 42 px down. Callers draw this only when
		// scrollable, which keeps items.size() - visibleRows positive.
		if ((this.items == null) || (this.items.size() == 0)) {
			return;
		}
		paramGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		paramGraphics.setColor(1118481);
		// Track: 4 px wide at the right edge, between the 20-px title and hint bars.
		paramGraphics.fillRect(this.screenWidth - 4, 20, 4, this.screenHeight - 40);
		int m;
		int k;
		// In the selectable lists the thumb is pinned to the bottom when the last item is
		// selected; on other screens it is pinned when topIndex reaches the last page.
		if ((this.screenState == 2) || (this.screenState == 3)) {
			m = this.screenHeight - 40;
			if ((k = m * this.visibleRows / this.items.size()) == 0) {
				k = 1;
			}
			int n = m - k;
			this.scrollbarOffset = (this.topIndex * n / (this.items.size() - this.visibleRows));
			if (this.selectedIndex == this.items.size() - 1) {
				this.scrollbarOffset = n;
			}
			paramGraphics.setColor(16777215);
			paramGraphics.fillRect(this.screenWidth - 4, this.scrollbarOffset + 20, 4, k);
		} else {
			m = this.screenHeight - 40;
			if ((k = m * this.visibleRows / this.items.size()) == 0) {
				k = 1;
			}
			int i;
			if (this.topIndex == this.items.size() - this.visibleRows) {
				i = m - k;
			} else {
				i = this.topIndex * (m - k) / (this.items.size() - this.visibleRows);
			}
			paramGraphics.setColor(16777215);
			paramGraphics.fillRect(this.screenWidth - 4, i + 20, 4, k);
		}
		paramGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
	}

	private void drawBackground(Graphics paramGraphics) {
		// Clears to black, centres the background, then draws both bars; paint draws the screen
		// content over this.
		paramGraphics.setColor(0);
		paramGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (this.backgroundImage != null) {
			paramGraphics.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, 3);
		}
		drawTitleBar(paramGraphics);
		drawHintBar(paramGraphics);
	}

	private void drawTitleBar(Graphics paramGraphics) {
		// With no title there is no bar; otherwise the bar fills y = 0 to 20 in colour bands with
		// one-pixel lines at 0, 10 and 20, and content starts below it.
		if ((this.titleText == null) || ("".equals(this.titleText))) {
			return;
		}
		paramGraphics.setColor(3552822);
		paramGraphics.drawLine(0, 20, this.screenWidth, 20);
		paramGraphics.setColor(5329233);
		paramGraphics.fillRect(0, 11, this.screenWidth, 9);
		paramGraphics.setColor(5855577);
		paramGraphics.drawLine(0, 10, this.screenWidth, 10);
		paramGraphics.setColor(6842472);
		paramGraphics.fillRect(0, 1, this.screenWidth, 9);
		paramGraphics.setColor(2500134);
		paramGraphics.drawLine(0, 0, this.screenWidth, 0);
		// titleWidth is measured lazily and reset to -1 by setTitleText, so each new title is
		// measured once.
		if (this.titleWidth == -1) {
			this.titleWidth = this.font.stringWidth(this.titleText);
		}
		paramGraphics.setColor(16777215);
		if (this.titleWidth <= this.screenWidth) {
			drawText(paramGraphics, this.font, this.titleText, this.screenWidth / 2, 2, 17);
		} else {
			// Titles wider than the screen scroll as a marquee
			this.titleOffset %= this.titleWidth + 20;
			drawText(paramGraphics, this.font, this.titleText, this.titleOffset, 2, 20);
			drawText(paramGraphics, this.font, this.titleText, this.titleOffset + this.titleWidth + 20, 2, 20);
		}
	}

	private void drawHintBar(Graphics paramGraphics) {
		// Drawn when either hint is non-empty; the bar covers the bottom 20 px, with the left hint
		// left-aligned at x = 1 and the right hint right-aligned at the screen edge, both 2 px
		// above the bottom.
		if (((this.leftHint != null) && (!"".equals(this.leftHint))) || ((this.rightHint != null) && (!"".equals(this.rightHint)))) {
			paramGraphics.setColor(3552822);
			paramGraphics.drawLine(0, this.screenHeight, this.screenWidth, this.screenHeight);
			paramGraphics.setColor(5329233);
			paramGraphics.fillRect(0, this.screenHeight - 9, this.screenWidth, 8);
			paramGraphics.setColor(5855577);
			paramGraphics.drawLine(0, this.screenHeight - 10, this.screenWidth, this.screenHeight - 10);
			paramGraphics.setColor(6842472);
			paramGraphics.fillRect(0, this.screenHeight - 19, this.screenWidth, 9);
			paramGraphics.setColor(2500134);
			paramGraphics.drawLine(0, this.screenHeight - 20, this.screenWidth, this.screenHeight - 20);
			paramGraphics.setColor(16777215);
			drawText(paramGraphics, this.font, this.leftHint, 1, this.screenHeight - 2, 36);
			drawText(paramGraphics, this.font, this.rightHint, this.screenWidth, this.screenHeight - 2, 40);
		}
	}

	private void drawHelp(Graphics paramGraphics) {
		// items is null right after activateItem enters a text page, so the text is wrapped once
		// on the first paint, to the full width, and kept while scrolling.
		if (this.items == null) {
			this.listWidth = this.screenWidth;
			this.listWidth = this.screenWidth;
			// State 6 wraps AboutText.aboutText; state 5 wraps the built-in text, whose '$' lines
			// become headings when drawn.
			if (this.screenState == 6) {
				this.items = wrapText(AboutText.aboutText, this.font, this.listWidth);
			} else {
				this.items = wrapText("$Di chuy\u1EC3n\nDi chuy\u1EC3n theo chi\u1EC1u d\u1ECDc b\u1EB1ng ph\u00EDm l\u00EAn/xu\u1ED1ng\n \n$Ch\u1ECDn\n\u1EA4n OK ho\u1EB7c ph\u00EDm s\u1ED1 1-9\n \n$Nghe nh\u1EA1c\nCh\u1ECDn b\u00E0i nh\u1EA1c mu\u1ED1n nghe r\u1ED3i \u1EA5n OK ho\u1EB7c ch\u1ECDn 'Nghe'\n \n$Ch\u1EC9nh \u00E2m l\u01B0\u1EE3ng\nTrong m\u00E0n h\u00ECnh nghe nh\u1EA1c \u1EA5n ph\u00EDm l\u00EAn/xu\u1ED1ng ho\u1EB7c 2/8 \u0111\u1EC3 t\u0103ng/gi\u1EA3m \u00E2m l\u01B0\u1EE3ng\n \n$T\u1EA1m d\u1EEBng/ti\u1EBFp t\u1EE5c\n\u1EA4n OK/5 trong m\u00E0n h\u00ECnh nghe nh\u1EA1c\n \n$T\u1EA3i nh\u1EA1c\nCh\u1ECDn 'T\u1EA3i' trong m\u00E0n h\u00ECnh nghe nh\u1EA1c\n \n$V\u1EC1 m\u00E0n h\u00ECnh tr\u01B0\u1EDBc\nCh\u1ECDn 'Quay l\u1EA1i'\n \n", this.font, this.listWidth);
			}
			this.scrollable = (this.items.size() > this.visibleRows);
		}
		// Lines starting with '$' are headings drawn in the highlight font
		for (int i = this.topIndex; (i < this.topIndex + this.visibleRows) && (i < this.items.size()); i++) {
			String str;
			// Each line is centred in the width left of the scrollbar, starting at y = 25 and
			// spaced by the heading font's height.
			if ((str = this.items.elementAt(i).toString()).startsWith("$")) {
				drawText(paramGraphics, this.fontSelected, str.substring(1), (this.screenWidth - 4) / 2,
						25 + (i - this.topIndex) * this.fontSelected.getHeight(), 17);
			} else {
				drawText(paramGraphics, this.font, str, (this.screenWidth - 4) / 2, 25 + (i - this.topIndex) * this.fontSelected.getHeight(),
						17);
			}
		}
		if (this.scrollable) {
			drawScrollbar(paramGraphics);
		}
	}

	private void drawSendMenu(Graphics paramGraphics) {
		// Sub state 80 shows the wrapped notice. Otherwise two fixed options are drawn, and
		// selectedIndex, which onKeyAction toggles between 0 and 1, picks the row that gets the
		// highlight bar: at y = 19 for the first, at 24 plus the font height for the second.
		if (this.screenSub == 80) {
			drawPagedList(paramGraphics);
		} else if (this.selectedIndex == 0) {
			paramGraphics.setColor(16749568);
			paramGraphics.fillRect(0, 19, this.screenWidth, this.fontBold.getHeight() + 3);
			paramGraphics.setColor(64511);
			drawText(paramGraphics, this.fontBold, "T\u1EA3i v\u1EC1 m\u00E1y", 5, 22, 20);
			paramGraphics.setColor(16777215);
			drawText(paramGraphics, this.fontBold, "G\u1EEDi cho b\u1EA1n", 5, 40, 20);
		} else {
			paramGraphics.setColor(16777215);
			drawText(paramGraphics, this.fontBold, "T\u1EA3i v\u1EC1 m\u00E1y", 5, 22, 20);
			paramGraphics.setColor(16749568);
			paramGraphics.fillRect(0, 25 + this.fontBold.getHeight() - 1, this.screenWidth, this.fontBold.getHeight() + 3);
			paramGraphics.setColor(64511);
			drawText(paramGraphics, this.fontBold, "G\u1EEDi cho b\u1EA1n", 5, 40, 20);
		}
	}

	private void drawPagedList(Graphics paramGraphics) {
		// scrollable is recomputed from the current items on each paint.
		this.scrollable = (this.items.size() > this.visibleRows);
		if (this.items == null) {
			this.listWidth = this.screenWidth;
		}
		int i;
		// Centres the lines vertically in the area between the bars, clamping to y = 20 when the
		// text is taller. A 160-px screen, a 12-px font and 3 lines give (160 - 40 - 36) / 2 + 20
		// = 62.
		if ((i = (this.screenHeight - 40 - this.font.getHeight() * this.items.size()) / 2 + 20) < 20) {
			i = 20;
		}
		for (int j = this.topIndex; (j < this.topIndex + this.visibleRows) && (j < this.items.size()); j++) {
			String str;
			if ((str = this.items.elementAt(j).toString()).startsWith("$")) {
				drawText(paramGraphics, this.fontSelected, str.substring(1), (this.screenWidth - 4) / 2,
						i + (j - this.topIndex) * this.fontSelected.getHeight(), 17);
			} else {
				drawText(paramGraphics, this.font, str, (this.screenWidth - 4) / 2,
						i + (j - this.topIndex) * this.fontSelected.getHeight(), 17);
			}
		}
		if (this.scrollable) {
			drawScrollbar(paramGraphics);
		}
	}

	private void showPhoneInput() {
		// Commands and TextBox are made anew on each call; commandAction compares commands by
		// identity, so it matches the current box's OK and Cancel. Types 4 and 3 are Command.OK
		// and Command.BACK; constraint 2 is TextField.PHONENUMBER, up to 15 characters.
		this.okCommand = new Command("OK", 4, 2);
		this.cancelCommand = new Command("Cancel", 3, 1);
		this.phoneBox = new TextBox("", "", 15, 2);
		this.phoneBox.setCommandListener(this);
		this.phoneBox.addCommand(this.okCommand);
		this.phoneBox.addCommand(this.cancelCommand);
		this.phoneBox.setTitle("Nhap so dien thoai");
		// The box takes the display from the canvas until commandAction puts the canvas back.
		Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this.phoneBox);
	}

	private void drawPlayer(Graphics paramGraphics) {
		// Progress view: track counter, elapsed time right-aligned left of the bar, total time
		// left-aligned right of it, and the bar drawn as the gray image with the blue image
		// clipped to the played part.
		if (this.seekMode == 0) {
			drawText(paramGraphics, this.font,
					"B\u00E0i " + (this.selectedIndex + 1) + " / " + this.items.size(), 2, 30, 20);
			drawText(paramGraphics, this.font, formatTime(this.mediaPosition), this.progressX - 3, this.contentHeight - 5, 24);
			drawText(paramGraphics, this.font, formatTime(this.mediaDuration),
					this.screenWidth / 2 + this.progressFull.getWidth() / 2 + 3, this.contentHeight - 5, 20);
			paramGraphics.drawImage(this.progressEmpty, this.progressX, this.contentHeight, 20);
			// 0 when the duration is 0, as after releasePlayer; 100 when it is -1; else position *
			// 100 / duration, capped at 100. For 45 s of a 180-s track that is 25, so a 100-px bar
			// shows 25 px of blue.
			if (this.mediaDuration == 0L) {
				this.progressPercent = 0;
			} else if (this.mediaDuration == -1L) {
				this.progressPercent = 100;
			} else {
				this.progressPercent = ((int) (100L * this.mediaPosition / this.mediaDuration));
			}
			if (this.progressPercent >= 100) {
				this.progressPercent = 100;
			}
			paramGraphics.setClip(this.progressX, this.contentHeight,
					this.progressEmpty.getWidth() * this.progressPercent / 100, this.progressEmpty.getHeight());
			paramGraphics.drawImage(this.progressFull, this.progressX, this.contentHeight, 20);
			// The clip is reset before anything else is drawn, or later drawing would be cut to
			// the bar.
			paramGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			// The pause icon shows while playing and the play icon while stopped; both are placed
			// by the pause icon's size, 5 px above the bar.
			if (!this.playerStopped) {
				paramGraphics.drawImage(this.pauseIcon, this.screenWidth / 2 - this.pauseIcon.getWidth() / 2,
						this.contentHeight - this.pauseIcon.getHeight() - 5, 20);
			} else {
				paramGraphics.drawImage(this.playIcon, this.screenWidth / 2 - this.pauseIcon.getWidth() / 2,
						this.contentHeight - this.pauseIcon.getHeight() - 5, 20);
			}
		} else {
			// Volume mode: the progress bar shows the volume level
			drawText(paramGraphics, this.font,
					"B\u00E0i " + (this.selectedIndex + 1) + " / " + this.items.size(), 2, 30, 20);
			drawText(paramGraphics, this.font, "-", this.progressX - 3, this.contentHeight - 5, 24);
			drawText(paramGraphics, this.font, "+",
					this.screenWidth / 2 + this.progressFull.getWidth() / 2 + 3, this.contentHeight - 5, 20);
			paramGraphics.drawImage(this.progressEmpty, this.progressX, this.contentHeight, 20);
			// The volume bar's width is ConfigValues.progressWidth scaled by volumeLevel percent:
			// 60 on a 100-px bar gives 60 px.
			paramGraphics.setClip(this.progressX, this.contentHeight,
					ConfigValues.progressWidth * this.volumeLevel / 100, this.progressEmpty.getHeight());
			paramGraphics.drawImage(this.progressFull, this.progressX, this.contentHeight, 20);
			paramGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			paramGraphics.drawImage(this.volumeIcon, this.screenWidth / 2 - this.pauseIcon.getWidth() / 2,
					this.contentHeight - this.pauseIcon.getHeight() - 5, 20);
		}
	}

	public final void keyPressed(int paramInt) {
		// Keys are ignored while a worker thread owns the screen.
		if (this.loading) {
			return;
		}
		int i;
		// Records the press for run(), which repeats onKeyAction with heldKey on each pass once
		// the key has been down for over 1000 ms.
		this.keyHeld = true;
		this.keyDownTime = System.currentTimeMillis();
		this.heldKey = (i = mapKeyCode(paramInt));
		onKeyAction(i);
	}

	public final void keyReleased(int paramInt) {
		if (this.loading) {
			return;
		}
		int i;
		i = mapKeyCode(paramInt);
		this.keyHeld = false;
		// Digit keys (codes 48 to 57) add their value to digitInput; run() commits it 1500 ms
		// after the last press, so quick presses form one multi-digit number.
		if (i >= 48 && i <= 57) {
			this.digitInput = (this.digitInput + (i - 48));
		}
		onKeyRelease(i);
	}

	private void onKeyAction(int paramInt) {
		// Text pages and the message and notice dialogs scroll the view by one line instead of
		// moving a selection; only -1 (up) and -2 (down) change topIndex, and selectedIndex
		// follows it.
		if ((this.screenState == 6) || (this.screenState == 5) || ((this.screenState == 2) && (this.screenSub == 20))
				|| ((this.screenState == 8) && (this.screenSub == 80))) {
			switch (paramInt) {
			case -1:
			case 50:
			case -2:
			case 56:
				if (paramInt == -2) {
					if (this.topIndex < this.items.size() - this.visibleRows) {
						this.topIndex += 1;
						this.selectedIndex = this.topIndex;
					}
				} else if (paramInt == -1) {
					if (this.topIndex > 0) {
						this.topIndex -= 1;
						this.selectedIndex = this.topIndex;
					}
				}
				break;
			}
		} else {
			// Lists move the selection by one, wrapping at both ends, and restart the selected
			// row's marquee.
			if (((this.screenState == 1) || (this.screenState == 2) || (this.screenState == 3) || (this.screenState == 6)
					|| (this.screenState == 5)) && (this.screenSub == -1)) {
				switch (paramInt) {
				case -2:
					if (this.selectedIndex < this.items.size() - 1) {
						this.selectedIndex += 1;
					} else {
						this.selectedIndex = 0;
					}
					this.itemOffset = 0;
					this.itemOffsetTime = System.currentTimeMillis();
					this.itemTextWidth = -1;
					break;
				case -1:
					if (this.selectedIndex > 0) {
						this.selectedIndex -= 1;
					} else {
						this.selectedIndex = (this.items.size() - 1);
					}
					this.itemOffset = 0;
					this.itemOffsetTime = System.currentTimeMillis();
					this.itemTextWidth = -1;
					break;
				}
				// Keeps the selection visible: with 6 visible rows and topIndex 0, moving to row 6
				// sets topIndex to 1; wrapping from 0 to the last of 20 items sets it to 14.
				if (this.selectedIndex < this.topIndex) {
					this.topIndex = this.selectedIndex;
				} else if (this.topIndex + this.visibleRows - 1 < this.selectedIndex) {
					this.topIndex = (this.selectedIndex - this.visibleRows + 1);
				}
			} else if (this.screenState == 7) {
				// In the player, down or '8' lowers and up or '2' raises the volume by one step;
				// seekMode 1 shows the volume bar, and seekTime lets run() switch back a second
				// later.
				switch (paramInt) {
				case -2:
				case 56:
					this.seekMode = 1;
					adjustVolume(-1);
					this.seekTime = System.currentTimeMillis();
					break;
				case -1:
				case 50:
					this.seekMode = 1;
					adjustVolume(1);
					this.seekTime = System.currentTimeMillis();
					break;
				}
			} else if ((this.screenState == 8) && (this.screenSub == -1) && ((paramInt == -1) || (paramInt == -2))) {
				// Up or down toggles between the two options and updates the left hint to match.
				this.selectedIndex = (1 - this.selectedIndex);
				if (this.selectedIndex == 1) {
					setHints("G\u1EEDi", "Quay l\u1EA1i");
				} else {
					setHints("T\u1EA3i", "Quay l\u1EA1i");
				}
			}
		}
	}

	private void onKeyRelease(int paramInt) {
		// Fire, or '5' in the player, activates with argument 1, except in the message dialog,
		// where only the soft keys act. The argument matters only in the player: 1 toggles play
		// and pause, 0 (left soft key) opens the download/send choice.
		if (((paramInt == -5) || ((paramInt == 53) && (this.screenState == 7))) && (this.screenSub != 20)) {
			activateItem(1);
		} else {
			switch (paramInt) {
			case -6:
				activateItem(0);
				break;
			// The right soft key goes back: digit entry is dropped and each state returns to its
			// parent, restoring the saved selection and scroll position.
			case -7:
				this.digitInput = "";
				switch (this.screenState) {
				case 1:
					// The first press opens the exit confirmation; a second press there exits.
					if (this.screenSub == -1) {
						setScreen(1, 10);
					} else if (this.screenSub == 10) {
						MPodMIDlet.getInstance().exitApp();
					}
					break;
				case 2:
					// Drops the shown message and shows the next one, or the category list when
					// none remain.
					if (this.screenSub == 20) {
						this.selectedIndex = 0;
						this.topIndex = 0;
						if (Message.getInstance().getMessages().size() > 0) {
							Message.getInstance().getMessages().removeElementAt(0);
							setScreen(2, 20);
						} else {
							setScreen(2, -1);
						}
					} else {
						this.selectedIndex = 0;
						this.topIndex = 0;
						setScreen(1, -1);
					}
					break;
				case 3:
					this.selectedIndex = this.savedCategoryIndex;
					this.topIndex = this.savedTopIndex;
					setScreen(2, -1);
					break;
				case 5:
				case 6:
					this.topIndex = 0;
					this.selectedIndex = this.savedIndex;
					setScreen(1, -1);
					break;
				// Leaving the player releases it before the song list position is restored.
				case 7:
					releasePlayer();
					this.selectedIndex = this.savedSongIndex;
					this.topIndex = this.savedSongTop;
					setScreen(3, -1);
					break;
				case 8:
					this.selectedIndex = this.savedSongIndex;
					this.topIndex = this.savedSongTop;
					setScreen(7, -1);
					break;
				}
			}
		}
	}

	// Selects the item whose number was typed on the keypad
	private void commitDigits() {
		// Keeps at most four digits, and a number above the item count loses trailing digits until
		// it fits: with 5 items, typing 2 then 7 gives 27, then 2, so index 1 is chosen. A result
		// of 0 becomes -1 and is ignored, as is any entry on the player or send screens.
		if (!"".equals(this.digitInput)) {
			if (this.digitInput.length() >= 4) {
				this.digitInput = this.digitInput.substring(0, 4);
			}
			int i;
			if ((i = Integer.parseInt(this.digitInput)) > this.items.size()) {
				while (i > this.items.size()) {
					i /= 10;
				}
			}
			i -= 1;
			System.out.println("Offset: " + i);
			if ((this.screenState != 7) && (this.screenState != 8) && (i >= 0) && (i < this.items.size())) {
				this.selectedIndex = i;
				// The chosen row is scrolled into view and activated as if fire had been pressed.
				if (this.selectedIndex < this.topIndex) {
					this.topIndex = this.selectedIndex;
				} else if (this.topIndex + this.visibleRows - 1 < this.selectedIndex) {
					this.topIndex = (this.selectedIndex - this.visibleRows + 1);
				}
				activateItem(1);
			}
			this.digitInput = "";
		}
		this.digitInput = "";
	}

	private void activateItem(int paramInt) {
		switch (this.screenState) {
		case 1:
			// In the exit dialog, the left soft key returns to the plain menu.
			if (this.screenSub == 10) {
				setScreen(1, -1);
			} else {
				switch (this.selectedIndex) {
				case 0:
					if (this.screenSub == -1) {
						// Categories are fetched only while CategoryManager holds none; later
						// visits reuse its list.
						if (CategoryManager.getInstance().getCategories().size() == 0) {
							fetchCategories();
						} else {
							this.items = CategoryManager.getInstance().getCategories();
							this.scrollable = (this.items.size() > this.visibleRows);
							setScreen(2, -1);
						}
					}
					break;
				case 1:
					showPhoneInput();
					break;
				case 2:
					// Both text pages save the menu row for the way back and clear items so
					// drawHelp wraps the new text.
					this.savedIndex = this.selectedIndex;
					this.items = null;
					setScreen(5, -1);
					break;
				case 3:
					this.savedIndex = this.selectedIndex;
					this.items = null;
					setScreen(6, -1);
					break;
				}
			}
			break;
		case 2:
			if (this.screenSub == 20) {
				try {
					Message localMessage;
					// For a type 1 message, its text goes to platformRequest and the app exits;
					// any failure, including an empty queue, is ignored and the category list is
					// shown.
					if ((localMessage = (Message) Message.getInstance().getMessages().elementAt(0)).type == 1) {
						MPodMIDlet.getInstance().platformRequest(((Message) Message.getInstance().getMessages().elementAt(0)).text);
						MPodMIDlet.getInstance().exitApp();
						Message.getInstance().getMessages().removeElementAt(0);
					}
				} catch (Exception localException) {
				}
				setScreen(2, -1);
			} else {
				// The category row and scroll are saved for Back from the song list, and
				// setScreen(3, ...) reads the title from savedCategoryIndex.
				this.savedCategoryIndex = this.selectedIndex;
				this.savedTopIndex = this.topIndex;
				Catalog localCatalog = (Catalog) this.items.elementAt(this.selectedIndex);
				setTitleText(localCatalog.name);
				loadCategory(localCatalog);
			}
			break;
		case 3:
			// The song position is saved for Back from the player and for the download/send
			// screens, which all read the song at savedSongIndex.
			this.savedSongIndex = this.selectedIndex;
			this.savedSongTop = this.topIndex;
			setHints("T\u1EA3i", "Quay l\u1EA1i");
			setTitleText(((SongEntry) this.items.elementAt(this.selectedIndex)).songName);
			playSong(this.selectedIndex);
			setScreen(7, -1);
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			if (paramInt == 1) {
				// In the progress view, fire toggles play and pause; while the volume bar shows,
				// it only keeps seekMode at 1.
				if (this.seekMode == 0) {
					if (this.playerStopped) {
						resumePlayback();
					} else {
						pausePlayback();
					}
				} else {
					this.seekMode = 1;
				}
			} else {
				// The left soft key opens the choice screen with the first option selected.
				setScreen(8, -1);
				this.selectedIndex = 0;
			}
			break;
		case 8:
			// In the notice, fire or the left soft key sends. Option 0 goes straight to the notice
			// with sendToPhone false; option 1 sets sendToPhone and asks for a number, after which
			// commandAction shows the same notice.
			if (this.screenSub == 80) {
				sendSms();
			} else if (this.selectedIndex == 0) {
				this.sendToPhone = false;
				setScreen(8, 80);
			} else {
				this.sendToPhone = true;
				openPhoneInput();
			}
			break;
		}
	}

	private void fetchCategories() {
		// loading is set on the calling thread, so input stops and the loading screen shows before
		// the worker starts.
		this.loading = true;
		this.loadingText = "\u0110ang t\u1EA3i...";
		new Thread() {
			private final MainCanvas canvas = MainCanvas.this;

			public final void run() {
				try {
					// "".endsWith(s) is true only for an empty s, so an id is requested by POST,
					// with the build id and version, only when Session holds none, and is then
					// saved. A failure here is ignored and category loading still runs.
					if ("".endsWith(Session.getInstance().getCopyId())) {
						Hashtable localHashtable;
						(localHashtable = new Hashtable()).put("build_id", MPodMIDlet.getInstance().getBuildId());
						localHashtable.put("version", MPodMIDlet.getInstance().getVersion());
						String str = HttpFetcher.getInstance().fetchString("http://service.player.example/ms/getid", "POST",
								localHashtable);
						System.out.println("Copy ID from server: " + str);

						Session.getInstance().id = str;
						Session.getInstance().save();
					}
				} catch (Exception localException1) {
				}
				try {
					// Queued messages are shown before the categories; otherwise the list is
					// installed through the static accessors and shown. On failure an alert
					// returns to the canvas, and loading is cleared in every case.
					CategoryManager.getInstance().loadCategories();
					if (Message.getInstance().getMessages().size() > 0) {
						this.canvas.setScreen(2, 20);
					} else {
						MainCanvas.setItems(this.canvas, CategoryManager.getInstance().getCategories());
						MainCanvas.setScrollable(this.canvas, MainCanvas.getItems(this.canvas).size() > this.canvas.visibleRows);
						this.canvas.setScreen(2, -1);
					}
				} catch (Exception localException2) {
					MainCanvas.showAlertFor(this.canvas, "Loi", "Khong ket noi duoc voi may chu. Vui long thu lai.", AlertType.ERROR,
							this.canvas);
				}
				MainCanvas.setLoading(this.canvas, false);
			}
		}.start();
	}

	private void openPhoneInput() {
		showPhoneInput();
	}

	private void loadCategory(final Catalog paramCatalog) {
		// An uncached category is downloaded on a worker thread, with a URL built from the
		// category id and MPodMIDlet.getNumberSong(); a cached one is shown at once. Either way
		// the selection resets to the top on the calling thread, before the worker ends on the
		// uncached path.
		if (!SongCatalog.getInstance().isCached(paramCatalog.id)) {
			this.loading = true;
			this.loadingText = "\u0110ang t\u1EA3i";
			new Thread() {
				private final Catalog category = paramCatalog;
				private final MainCanvas canvas = MainCanvas.this;

				public final void run() {
					Hashtable localHashtable;
					(localHashtable = new Hashtable()).put("catid", "" + this.category.id);
					try {
						SongCatalog.getInstance().loadCatalog(
								"http://service.player.example/ms/getsongs/" + this.category.id + "/"
										+ MPodMIDlet.getInstance().getNumberSong(), localHashtable);
						MainCanvas.setItems(this.canvas, SongCatalog.getInstance().getSongs());
						this.canvas.setScreen(3, -1);
					} catch (Exception localException) {
						MainCanvas.showAlertFor(this.canvas, "Loi", "Khong ket noi duoc voi may chu. Vui long thu lai.", AlertType.ERROR,
								this.canvas);
					}
					MainCanvas.setLoading(this.canvas, false);
				}
			}.start();
		} else {
			this.items = SongCatalog.getInstance().getCachedSongs(paramCatalog.id);
			setScreen(3, -1);
		}
		this.selectedIndex = 0;
		this.topIndex = 0;
	}

	private void setScreenIfLoaded(int paramInt, boolean paramBoolean) {
		// Runs at the end of a download: on success the song is now in MediaCache, so playSong
		// takes the cached branch rather than downloading again; loading is cleared either way.
		if (paramBoolean) {
			playSong(paramInt);
		}
		this.loading = false;
	}

	private void downloadAndPlay(final int paramInt) {
		// loadingText is not set here, so the loading screen shows whatever text was last stored.
		this.loading = true;
		new Thread() {
			private final MainCanvas canvas = MainCanvas.this;
			private final int index = paramInt;

			public final void run() {
				boolean bool = true;
				try {
					// The whole file is buffered into a CachedStream labelled with the songId,
					// with the MIME type from the file name in source, and stored in MediaCache
					// for playSong to find by songId. The Player made here is released by
					// playSong, which builds its own from the cache.
					InputStream localInputStream = HttpFetcher.getInstance()
							.openStream(((SongEntry) MainCanvas.getItems(this.canvas).elementAt(this.index)).fileName, null);
					CachedStream localCachedStream;
					(localCachedStream = new CachedStream()).label = ((SongEntry) MainCanvas.getItems(this.canvas)
							.elementAt(this.index)).songId;
					localCachedStream.source = MainCanvas.mimeTypeOf(this.canvas,
							((SongEntry) MainCanvas.getItems(this.canvas).elementAt(this.index)).fileName);
					localCachedStream.load(localInputStream);
					MediaCache.getInstance().put(localCachedStream);
					MainCanvas.setPlayer(this.canvas,
							Manager.createPlayer(localCachedStream.openStream(),
									MainCanvas.mimeTypeOf(this.canvas,
											((SongEntry) MainCanvas.getItems(this.canvas).elementAt(this.index)).fileName)));
					MediaCache.getInstance().put(localCachedStream);
				} catch (Exception localException) {
					bool = false;
					MainCanvas.showAlertFor(this.canvas, "Loi", "Khong ket noi duoc voi may chu. Vui long thu lai.", AlertType.ERROR,
							this.canvas);
				}
				MainCanvas.setScreenIfLoadedFor(this.canvas, this.index, bool);
			}
		}.start();
	}

	public final void playSong(int paramInt) {
		int i = 0;
		// The cache is checked before the old player is released; a miss starts downloadAndPlay,
		// which calls back into this method once the song is cached.
		if (MediaCache.getInstance().get(((SongEntry) this.items.elementAt(paramInt)).songId) == null) {
			i = 1;
		}
		releasePlayer();
		if (i != 0) {
			downloadAndPlay(paramInt);
		} else if (MediaCache.getInstance().get(((SongEntry) this.items.elementAt(paramInt)).songId) != null) {
			try {
				this.selectedIndex = paramInt;
				// The Player reads the cached bytes with the MIME type kept in source; the
				// listener is the singleton, which is this canvas.
				this.player = Manager.createPlayer(MediaCache.getInstance().get(((SongEntry) this.items.elementAt(paramInt)).songId).openStream(),
						MediaCache.getInstance().get(((SongEntry) this.items.elementAt(paramInt)).songId).source);
				this.player.addPlayerListener(instance);
				this.player.realize();
				// Reapplies the current level, or on first use only loads the stored one.
				adjustVolume(0);
				this.player.start();
				this.mediaDuration = this.player.getDuration();
				// An unknown duration (-1) becomes 30,000,000 µs, that is 30 s, so the progress
				// math has a divisor.
				if (this.mediaDuration == -1L) {
					this.mediaDuration = 30000000L;
				}
			} catch (Exception localException) {
				// The two exception messages matched here get a different alert text from other
				// failures; both alerts return to the canvas.
				if ((!"sounds not allowed".equals(localException.getMessage()))
						&& (!"device error".equals(localException.getMessage()))) {
					showAlert("Loi", "Bai hat nay khong choi duoc. Vui long thu lai.", AlertType.ERROR, this);
				} else {
					showAlert("Loi",
							"Để chơi được bản nhạc này, bạn hãy tắt chế độ Yên Lặng (Silent) trên điện thoại.", AlertType.ERROR,
							this);
				}
			}
		}
	}

	private void updatePosition() {
		// Media time in microseconds; run() polls this only while playing.
		this.mediaPosition = this.player.getMediaTime();
	}

	private String getMimeType(String paramString) {
		String str;
		// Null, blank or names shorter than 4 characters, and names without a dot, give "". The
		// extension after the last dot is compared in lower case, so "x/Song.MP3" gives
		// "audio/mpeg".
		if ((paramString == null) || ("".equals(paramString.trim())) || (paramString.length() < 4)) {
			return "";
		}
		int i;
		if ((i = paramString.lastIndexOf('.')) < 0) {
			return "";
		}
		if (("mid".equals(str = paramString.substring(i + 1).toLowerCase())) || ("midi".equals(str))) {
			return "audio/midi";
		}
		if ("amr".equals(str)) {
			return "audio/amr";
		}
		if ("mp3".equals(str)) {
			return "audio/mpeg";
		}
		return "";
	}

	private void resumePlayback() {
		// Without a player, the selected song is started from scratch. Otherwise only a player in
		// state 300 (PREFETCHED), which stop() leaves behind, is started; other states are
		// ignored.
		if (this.player == null) {
			playSong(this.selectedIndex);
			return;
		}
		if (this.player.getState() != 300) {
			return;
		}
		try {
			this.player.start();
		} catch (MediaException localMediaException) {
		}
	}

	private void pausePlayback() {
		// stop() moves the player to PREFETCHED, and playerUpdate then sets playerStopped.
		try {
			this.player.stop();
		} catch (MediaException localMediaException) {
		}
	}

	public final void releasePlayer() {
		// Stop and teardown sit in separate try blocks, so a failing stop, including on a null
		// player, still lets deallocate and close run. player becomes null only when close
		// succeeds; the timing fields and the stopped flag are reset in every case.
		try {
			this.player.stop();
		} catch (Exception localException1) {
		}
		try {
			this.player.deallocate();
			this.player.close();
			this.player = null;
		} catch (Exception localException2) {
		}
		this.mediaDuration = 0L;
		this.mediaPosition = 0L;
		this.playerStopped = true;
		System.gc();
	}

	// Changes the volume by 10% per step; the first call only loads the stored level
	private void adjustVolume(int paramInt) {
		if (this.player == null) {
			return;
		}
		VolumeControl localVolumeControl;
		if ((localVolumeControl = (VolumeControl) this.player.getControl("VolumeControl")) != null) {
			// The first call only loads the stored level and does not apply it; later calls add
			// paramInt * 10, clamp to 0..100 and apply it, so 95 with +1 gives 100. The level is
			// written back to Session each time.
			if (this.volumeLevel == -1) {
				this.volumeLevel = Session.getInstance().volume;
			} else {
				if (this.volumeLevel + paramInt * 10 < 0) {
					this.volumeLevel = 0;
				} else if (this.volumeLevel + paramInt * 10 > 100) {
					this.volumeLevel = 100;
				} else {
					this.volumeLevel += paramInt * 10;
				}
				localVolumeControl.setLevel(this.volumeLevel);
			}
			Session.getInstance().volume = this.volumeLevel;
		}
	}

	public final void stopThread() {
		// run() sees the flag at its next pass, after at most one sleep.
		this.stopRequested = true;
	}

	public final void run() {
		// Each pass, about every 100 ms plus drawing time, drives key repeat, digit commit,
		// marquees, the dots and the player's position and bar mode outside the splash, then
		// paints.
		while (!this.stopRequested) {
			if (this.screenState != 0) {
				if (this.screenState == 0) {
					this.logoImage = null;
					setScreen(1, -1);
				}
				// While a key is held past 1000 ms, its action repeats on every pass. Once
				// released, the first pass more than 1500 ms after the press commits the typed
				// digits and sets keyDownTime to -1 so that happens once.
				if ((this.keyHeld) && (this.keyDownTime != -1L) && (System.currentTimeMillis() - this.keyDownTime > 1000L)) {
					onKeyAction(this.heldKey);
				} else if ((this.keyDownTime != -1L) && (System.currentTimeMillis() - this.keyDownTime > 1500L)) {
					this.keyDownTime = -1L;
					commitDigits();
				}
				// Both marquees move left 2 px every 150 ms; the painters wrap the offsets.
				if (System.currentTimeMillis() - this.titleOffsetTime > 150L) {
					this.titleOffset -= 2;
					this.titleOffsetTime = System.currentTimeMillis();
				}
				if (System.currentTimeMillis() - this.itemOffsetTime > 150L) {
					this.itemOffset -= 2;
					this.itemOffsetTime = System.currentTimeMillis();
				}
				// Dots go from none to three, one step per 500 ms, while a connection is pending.
				if ((this.connecting) && (System.currentTimeMillis() - this.dotsTime > 500L)) {
					if (this.dots.length() < 3) {
						this.dots += ".";
					} else {
						this.dots = "";
					}
					this.loadingText = ("Đang kết nối" + this.dots);
					this.dotsTime = System.currentTimeMillis();
				}
				if (this.screenState == 7) {
					if (!this.playerStopped) {
						updatePosition();
					}
					if (this.seekMode == 0) {
						System.currentTimeMillis();
					}
					// Returns the bar to the progress view once a second has passed since the last
					// volume key.
					if (this.seekTime + 1000L < System.currentTimeMillis()) {
						this.seekMode = 0;
					}
				}
			}
			// serviceRepaints waits for the paint to finish, so ticks and paints stay in step.
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(100L);
			} catch (Exception localException) {
			}
			Thread.yield();
		}
	}

	public static final MainCanvas getInstance() {
		return instance;
	}

	private void setHints(String paramString1, String paramString2) {
		this.leftHint = paramString1;
		this.rightHint = paramString2;
	}

	public final void setTitleText(String paramString) {
		// A new title restarts its marquee and is measured again on the next paint.
		this.titleOffset = 0;
		this.titleOffsetTime = System.currentTimeMillis();
		this.titleWidth = -1;
		this.titleText = paramString;
	}

	private void showAlert(String paramString1, String paramString2, AlertType paramAlertType, Displayable paramDisplayable) {
		// Each alert gets backCommand and this listener; commandAction then shows the saved
		// displayable, so an alert can return either to the canvas or to the phone box.
		this.alert = new Alert(paramString1, paramString2, null, paramAlertType);
		this.alert.addCommand(this.backCommand);
		this.alert.setCommandListener(this);
		this.alertReturn = paramDisplayable;
		Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this.alert);
	}

	public final void commandAction(Command paramCommand, Displayable paramDisplayable) {
		// OK comes from the phone box: an empty entry gets an alert that returns to the box. From
		// the main menu the SMS is sent at once; from state 8 the notice is shown and the canvas
		// put back.
		if (paramCommand == this.okCommand) {
			this.phoneNumber = this.phoneBox.getString();
			if ("".equals(this.phoneNumber)) {
				showAlert("Loi", "Vui long nhap so dien thoai hop le.", AlertType.ERROR, this.phoneBox);
				return;
			}
			if (this.screenState == 1) {
				sendSms();
			} else if (this.screenState == 8) {
				setScreen(8, 80);
				Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this);
			}
		} else if (paramCommand == this.cancelCommand) {
			Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this);
		} else if (paramCommand == this.backCommand) {
			Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this.alertReturn);
		}
	}

	private void sendSms() {
		// The worker puts the canvas back, then picks the call by state: state 1 passes a fixed
		// first argument and the entered number; state 8 passes the song's smsCode, plus the
		// entered number when sendToPhone is set, with the song's number second, then returns to
		// the player. Success shows an info alert; errors return to the canvas in state 8,
		// otherwise to the phone box.
		this.loading = true;
		this.loadingText = "\u0110ang g\u1EEDi tin...";
		new Thread() {
			private final MainCanvas canvas = MainCanvas.this;

			public final void run() {
				try {
					Display.getDisplay(MPodMIDlet.getInstance()).setCurrent(this.canvas);
					if (MainCanvas.getScreenState(this.canvas) == 1) {
						SmsSender.sendSms("http://m.player.example/", MainCanvas.getPhoneNumber(this.canvas), -1);
					} else if ((MainCanvas.getScreenState(this.canvas) == 8) && (!MainCanvas.isSendingToPhone(this.canvas))) {
						System.out.println();
						SmsSender.sendSms(((SongEntry) SongCatalog.getInstance().getSongs().elementAt(
								MainCanvas.getSavedSongIndex(this.canvas))).smsCode,
								((SongEntry) SongCatalog.getInstance().getSongs()
										.elementAt(MainCanvas.getSavedSongIndex(this.canvas))).number, -1);
						this.canvas.setScreen(7, -1);
					} else if (MainCanvas.isSendingToPhone(this.canvas)) {
						System.out.println();
						SmsSender.sendSms(((SongEntry) SongCatalog.getInstance().getSongs()
								.elementAt(MainCanvas.getSavedSongIndex(this.canvas))).smsCode + " "
								+ MainCanvas.getPhoneNumber(this.canvas),
								((SongEntry) SongCatalog.getInstance().getSongs()
										.elementAt(MainCanvas.getSavedSongIndex(this.canvas))).number, -1);
						this.canvas.setScreen(7, -1);
					}
					MainCanvas.showAlertFor(this.canvas, "Thong tin", "Gui tin nhan thanh cong.", AlertType.INFO, this.canvas);
				} catch (Exception localException) {
					if (MainCanvas.getScreenState(this.canvas) == 8) {
						MainCanvas.showAlertFor(this.canvas, "Loi", "Khong gui duoc tin nhan. Vui long thu lai.", AlertType.ERROR,
								this.canvas);
					} else {
						MainCanvas.showAlertFor(this.canvas, "Loi", "Khong gui duoc tin nhan. Vui long thu lai.", AlertType.ERROR,
								MainCanvas.getPhoneBox(this.canvas));
					}
				}
				MainCanvas.setLoading(this.canvas, false);
			}
		}.start();
	}

	private Vector wrapText(String paramString, BitmapFont paramBitmapFont, int paramInt) {
		// Collects each element TokenEnumerator yields for the text, font and width into a Vector
		// of strings, the form the paged and text screens draw.
		Vector localVector1 = new Vector();
		TokenEnumerator localTokenEnumerator = new TokenEnumerator(paramBitmapFont, paramString, paramInt);
		while (localTokenEnumerator.hasMoreElements()) {
			localVector1.addElement(localTokenEnumerator.nextElement().toString());
		}
		return localVector1;
	}

	public final void hideNotify() {
		super.hideNotify();
	}

	public final void showNotify() {
		super.showNotify();
	}

	public final void playerUpdate(final Player paramPlayer, final String paramString, final Object paramObject) {
		// A deviceAvailable event releases the current player. State 400 (STARTED) marks playing
		// and keeps a known duration; 300 (PREFETCHED) marks stopped, returns early on a stop
		// event, and on endOfMedia calls resumePlayback to start the same player again.
		if ("deviceAvailable".equals(paramString.toString())) {
			releasePlayer();
		}
		switch (paramPlayer.getState()) {
		case 400:
			long l;
			if ((l = paramPlayer.getDuration()) != -1L) {
				this.mediaDuration = l;
			}
			this.playerStopped = false;
			break;
		case 300:
			this.playerStopped = true;
			if (paramString.endsWith("stopped")) {
				return;
			}
			if ("endOfMedia".equals(paramString)) {
				resumePlayback();
			}
			break;
		}
	}

	// Formats a time in microseconds as m:ss
	private String formatTime(long paramLong) {
		String str = null;
		long l;
		// 125,000,000 µs gives 125 s, then 2 minutes and 5 seconds, shown as "2:05"; seconds below
		// 10 get a leading zero.
		paramLong = (l = paramLong / 1000000L) / 60L;
		if ((l -= paramLong * 60) < 10L) {
			str = paramLong + ":" + "0" + l;
		} else {
			str = paramLong + ":" + l;
		}
		return str;
	}

	public final void setConnectionStatus(int paramInt1, String paramString, long paramLong1, long paramLong2) {
		// Status codes: -1 error with message, 0 connecting (starts the dots), 1 connected, 3
		// finished, 2 progress. For progress, a total of -1 shows kilobytes, so 51200 bytes read
		// shows 50 KB; otherwise a percentage, so 51200 of 204800 shows 25 %.
		switch (paramInt1) {
		case -1:
			this.connecting = false;
			this.loadingText = ("Err: " + paramString);
			break;
		case 0:
			this.loadingText = "Đang kết nối";
			this.dotsTime = System.currentTimeMillis();
			this.connecting = true;
			break;
		case 1:
			this.loadingText = "Đã kết nối";
			this.connecting = false;
			break;
		case 3:
			this.connecting = false;
			this.loadingText = "Tải xong";
			break;
		case 2:
			if (paramLong1 == -1L) {
				this.loadingText = ("Đang tải: " + (int) paramLong2 / 1024 + " KB");
			} else {
				this.loadingText = ("Đang tải: " + (int) (paramLong2 * 100L / paramLong1) + " %");
			}
			break;
		}
	}

	public final void sizeChanged(int paramInt1, int paramInt2) {
		// Only the first size is applied; later changes keep the layout initSize computed.
		if (!this.sizeReady) {
			initSize(paramInt1, paramInt2);
		}
	}

	private void initSize(int paramInt1, int paramInt2) {
		this.screenWidth = paramInt1;
		this.screenHeight = paramInt2;
		// contentHeight, the progress bar's y, and visibleRows come from the area between the two
		// 20-px bars: a 160-px screen with a 12-px font gives 120 / 15 = 8 rows. The back buffer
		// is created here, and paint draws through it from then on.
		this.contentHeight = (this.screenHeight - 40);
		this.visibleRows = ((this.screenHeight - 40) / (this.font.getHeight() + 3));
		this.progressX = (this.screenWidth / 2 - this.progressFull.getWidth() / 2);
		this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
		this.sizeReady = true;
	}

	private int getSpecialKey() {
		// Only one platform tag has a special key; all others give 0.
		if (this.platform.equals("sonyericsson")) {
			return -11;
		}
		return 0;
	}

	private int getClearKey() {
		// Several tags map clear to -8; one tag uses -8 only when that key's name contains CLEAR,
		// one uses 8, tags not listed give 0, and any throwable gives -8.
		try {
			if (this.platform.equals("nokia")) {
				return -8;
			}
			if (this.platform.equals("samsung")) {
				if (getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
					return -8;
				}
				return 0;
			}
			if (this.platform.equals("sonyericsson")) {
				return -8;
			}
			if (this.platform.equals("sun")) {
				return -8;
			}
			if (this.platform.equals("blackberry")) {
				return 8;
			}
			if (this.platform.equals("motorola")) {
				return -8;
			}
		} catch (Throwable localThrowable) {
			return -8;
		}
		return 0;
	}

	private int getRightSoftKey() {
		// One tag probes the names of three key codes and returns a fixed code for the first test,
		// in order, where a name contains SOFT and 2 or RIGHT. Other tags use fixed codes or one
		// name check. For "NA", codes -125 to 125 are scanned and the first name with SOFT and 2,
		// 4 or RIGHT wins. Anything unresolved, and any throwable, gives -7.
		int i = 0;
		try {
			if (this.platform.equals("motorola")) {
				String str = "";
				try {
					str = getKeyName(21).toUpperCase();
				} catch (Exception localException1) {
				}
				String str2 = "";
				try {
					str2 = getKeyName(-22).toUpperCase();
				} catch (Exception localException2) {
				}
				String str3 = "";
				try {
					str3 = getKeyName(22).toUpperCase();
				} catch (Exception localException3) {
				}
				if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("2") >= 0)) {
					return -22;
				}
				if ((str.indexOf("SOFT") >= 0) && (str.indexOf("2") >= 0)) {
					return -22;
				}
				if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("2") >= 0)) {
					return 22;
				}
				if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("RIGHT") >= 0)) {
					return -21;
				}
				if ((str.indexOf("SOFT") >= 0) && (str.indexOf("RIGHT") >= 0)) {
					return 22;
				}
				if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("RIGHT") >= 0)) {
					return -22;
				}
			} else {
				if (this.platform.equals("nokia")) {
					return -7;
				}
				if (this.platform.equals("samsung")) {
					return -7;
				}
				if (this.platform.equals("siemens")) {
					String str;
					if ((str = getKeyName(-4).toUpperCase()).indexOf("SOFT") >= 0) {
						if (str.indexOf("4") >= 0) {
							return -4;
						}
						if (str.indexOf("RIGHT") >= 0) {
							return -4;
						}
					}
				} else {
					if (this.platform.equals("sonyericsson")) {
						return -7;
					}
					if (this.platform.equals("sun")) {
						return -7;
					}
					if (this.platform.equals("intent")) {
						return 57346;
					}
					if (this.platform.equals("NA")) {
						// Unknown device: scan key names for a right soft key
						for (int j = -125; j <= 125; j++) {
							// Code 0 is skipped; codes whose getKeyName throws are passed over.
							if (j == 0) {
								j++;
							}
							String str1;
							try {
								str1 = getKeyName(j).toUpperCase();
							} catch (Exception localException) {
								continue;
							}
							if (str1.indexOf("SOFT") >= 0) {
								if (str1.indexOf("2") >= 0) {
									i = j;
									break;
								}
								if (str1.indexOf("4") >= 0) {
									i = j;
									break;
								}
								if (str1.indexOf("RIGHT") >= 0) {
									i = j;
									break;
								}
							}
						}
					}
				}
			}
			if (i != 0) {
				return i;
			}
		} catch (Throwable localThrowable) {
			return -7;
		}
		return -7;
	}

	private int getLeftSoftKey() {
		// Mirrors getRightSoftKey, matching names that contain SOFT with 1 or LEFT, and falls back
		// to -6.
		int i = 0;
		try {
			if (this.platform.equals("motorola")) {
				String str = "";
				try {
					str = getKeyName(-21).toUpperCase();
				} catch (Exception localException1) {
				}
				String str2 = "";
				try {
					str2 = getKeyName(21).toUpperCase();
				} catch (Exception localException2) {
				}
				String str3 = "";
				try {
					str3 = getKeyName(-20).toUpperCase();
				} catch (Exception localException3) {
				}
				if ((str.indexOf("SOFT") >= 0) && (str.indexOf("1") >= 0)) {
					return -21;
				}
				if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("1") >= 0)) {
					return 21;
				}
				if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("1") >= 0)) {
					return -20;
				}
				if ((str.indexOf("SOFT") >= 0) && (str.indexOf("LEFT") >= 0)) {
					return -21;
				}
				if ((str2.indexOf("SOFT") >= 0) && (str2.indexOf("LEFT") >= 0)) {
					return 21;
				}
				if ((str3.indexOf("SOFT") >= 0) && (str3.indexOf("LEFT") >= 0)) {
					return -20;
				}
			} else {
				if (this.platform.equals("nokia")) {
					return -6;
				}
				if (this.platform.equals("samsung")) {
					return -6;
				}
				if (this.platform.equals("siemens")) {
					String str;
					if ((str = getKeyName(-1).toUpperCase()).indexOf("SOFT") >= 0) {
						if (str.indexOf("1") >= 0) {
							return -1;
						}
						if (str.indexOf("LEFT") >= 0) {
							return -1;
						}
					}
				} else {
					if (this.platform.equals("sonyericsson")) {
						return -6;
					}
					if (this.platform.equals("sun")) {
						return -6;
					}
					if (this.platform.equals("intent")) {
						return 57345;
					}
					if (this.platform.equals("NA")) {
						// Unknown device: scan key names for a left soft key
						for (int j = -125; j <= 125; j++) {
							// As in the right soft key scan: code 0 is skipped and codes whose
							// name lookup throws are passed over.
							if (j == 0) {
								j++;
							}
							String str1;
							try {
								str1 = getKeyName(j).toUpperCase();
							} catch (Exception localException) {
								continue;
							}
							if (str1.indexOf("SOFT") >= 0) {
								if (str1.indexOf("1") >= 0) {
									i = j;
									break;
								}
								if (str1.indexOf("LEFT") >= 0) {
									i = j;
									break;
								}
							}
						}
					}
				}
			}
			if (i != 0) {
				return i;
			}
		} catch (Throwable localThrowable) {
			return -6;
		}
		return -6;
	}

	// Guesses the handset vendor from the platform property and vendor-specific classes
	private String detectPlatform() {
		// The platform property is matched first; if reading or matching it throws, as with a null
		// property, one vendor class is probed. Then vendor classes are probed with Class.forName,
		// each only when the one before is missing, plus three key names, each tried only when the
		// previous lookup threw; the first hit decides the tag, and "NA" means none matched.
		try {
			String str;
			if ((str = System.getProperty("microedition.platform")).indexOf("Nokia") != -1) {
				return "nokia";
			}
			if (str.indexOf("SonyEricsson") != -1) {
				return "sonyericsson";
			}
			if (str.indexOf("SunMicrosystems") != -1) {
				return "sun";
			}
			if (str.indexOf("intent") != -1) {
				return "intent";
			}
		} catch (Throwable localThrowable1) {
			try {
				Class.forName("com.nokia.mid.ui.FullCanvas");
				return "nokia";
			} catch (Throwable localThrowable2) {
			}
		}
		try {
			Class.forName("com.samsung.util.Vibration");
			return "samsung";
		} catch (Throwable localThrowable3) {
			try {
				Class.forName("com.motorola.multimedia.Vibrator");
				return "motorola";
			} catch (Throwable localThrowable4) {
				try {
					Class.forName("com.motorola.graphics.j3d.Effect3D");
					return "motorola";
				} catch (Throwable localThrowable5) {
					try {
						Class.forName("com.motorola.multimedia.Lighting");
						return "motorola";
					} catch (Throwable localThrowable6) {
						try {
							Class.forName("com.motorola.multimedia.FunLight");
							return "motorola";
						} catch (Throwable localThrowable7) {
							try {
								if (getKeyName(-21).toUpperCase().indexOf("SOFT") > -1) {
									return "motorola";
								}
							} catch (Throwable localThrowable8) {
								try {
									if (getKeyName(21).toUpperCase().indexOf("SOFT") > -1) {
										return "motorola";
									}
								} catch (Throwable localThrowable9) {
									try {
										if (getKeyName(-20).toUpperCase().indexOf("SOFT") > -1) {
											return "motorola";
										}
									} catch (Throwable localThrowable10) {
									}
								}
							}
							try {
								Class.forName("com.siemens.mp.io.File");
								return "siemens";
							} catch (Throwable localThrowable11) {
								try {
									Class.forName("mmpp.media.MediaPlayer");
									return "lg";
								} catch (Throwable localThrowable12) {
									try {
										Class.forName("mmpp.phone.Phone");
										return "lg";
									} catch (Throwable localThrowable13) {
										try {
											Class.forName("mmpp.lang.MathFP");
											return "lg";
										} catch (Throwable localThrowable14) {
											try {
												Class.forName("mmpp.media.BackLight");
												return "lg";
											} catch (Throwable localThrowable15) {
												try {
													Class.forName("net.rim.device.api.ui.UiApplication");
													return "blackberry";
												} catch (Throwable localThrowable16) {
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return "NA";
	}

	// Maps device key codes to common codes: digits, '*' and '#' unchanged, soft keys -6/-7, clear -8,
	// directions -1..-4, fire -5, anything else -999
	public final int mapKeyCode(int paramInt) {
		int i;
		switch (paramInt) {
		case 42:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 35:
			return paramInt;
		}
		// Digit, '*' and '#' codes are checked first and returned unchanged, before the soft,
		// clear and special keys.
		if (paramInt == this.leftSoftKey) {
			return -6;
		}
		if (paramInt == this.rightSoftKey) {
			return -7;
		}
		if (paramInt == this.clearKey) {
			return -8;
		}
		if (paramInt == this.specialKey) {
			return -11;
		}
		try {
			// Game actions 1, 6, 2, 5 and 8 are Canvas.UP, DOWN, LEFT, RIGHT and FIRE;
			// getGameAction throws IllegalArgumentException for an invalid code, which also gives
			// -999.
			if ((i = getGameAction(paramInt)) == 1) {
				return -1;
			}
			if (i == 6) {
				return -2;
			}
			if (i == 2) {
				return -3;
			}
			if (i == 5) {
				return -4;
			}
			if (i == 8) {
				return -5;
			}
			return -999;
		} catch (IllegalArgumentException localIllegalArgumentException) {
		}
		return -999;
	}

	/**
	 * Static accessors that the worker threads above use to read and write the canvas's private
	 * state; the setters return the value they store.
	 */
	public static final Vector setItems(MainCanvas paramMainCanvas, Vector paramVector) {
		paramMainCanvas.items = paramVector;
		return paramVector;
	}

	public static final boolean setScrollable(MainCanvas paramMainCanvas, boolean paramBoolean) {
		paramMainCanvas.scrollable = paramBoolean;
		return paramBoolean;
	}

	public static final Vector getItems(MainCanvas paramMainCanvas) {
		return paramMainCanvas.items;
	}

	public static final void showAlertFor(MainCanvas paramMainCanvas, String paramString1, String paramString2,
			AlertType paramAlertType, Displayable paramDisplayable) {
		paramMainCanvas.showAlert(paramString1, paramString2, paramAlertType, paramDisplayable);
	}

	public static final boolean setLoading(MainCanvas paramMainCanvas, boolean paramBoolean) {
		paramMainCanvas.loading = paramBoolean;
		return paramBoolean;
	}

	/**
	 * Gives the download thread access to getMimeType.
	 */
	public static final String mimeTypeOf(MainCanvas paramMainCanvas, String paramString) {
		return paramMainCanvas.getMimeType(paramString);
	}

	public static final Player setPlayer(MainCanvas paramMainCanvas, Player paramPlayer) {
		paramMainCanvas.player = paramPlayer;
		return paramPlayer;
	}

	/**
	 * Lets the download thread report its result so playback can start.
	 */
	public static final void setScreenIfLoadedFor(MainCanvas paramMainCanvas, int paramInt, boolean paramBoolean) {
		paramMainCanvas.setScreenIfLoaded(paramInt, paramBoolean);
	}

	public static final int getScreenState(MainCanvas paramMainCanvas) {
		return paramMainCanvas.screenState;
	}

	public static final String getPhoneNumber(MainCanvas paramMainCanvas) {
		return paramMainCanvas.phoneNumber;
	}

	public static final boolean isSendingToPhone(MainCanvas paramMainCanvas) {
		return paramMainCanvas.sendToPhone;
	}

	public static final int getSavedSongIndex(MainCanvas paramMainCanvas) {
		return paramMainCanvas.savedSongIndex;
	}

	public static final TextBox getPhoneBox(MainCanvas paramMainCanvas) {
		return paramMainCanvas.phoneBox;
	}
}
