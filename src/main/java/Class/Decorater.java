/*
 * Draws physics bodies onto a Graphics: images are loaded once by the constructor into static
 * fields, circles are drawn as layered arcs, and flag and air-tray images are centred between a
 * polygon's vertices 0 and 2. The two air-tray methods also move their body on each call, each
 * with its own tick counter and step, so two trays move independently. The radius field is shared:
 * several methods recompute it from a body, and DrawArc reads whatever value the last of them
 * left.
 */
package Class;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Decorater {
	/**
	 * Pixel radius of the last body measured, taken as the square root of the shape's squared
	 * bounding radius; DrawArc needs it set first.
	 */
	private int radius;
	public static Image Balloon;
	public static Image Flge;
	public static Image airTray;
	public static Image button;
	public static Sprite sprite;
	public static int tick1;
	private int moveXA;
	private int moveXB;
	private int moveYA;
	private int moveYB;
	private int moveTickA;
	private int moveTickB;

	/**
	 * The images go into static fields, so each new instance reloads and replaces them; a failed
	 * load prints the stack trace and skips the images after it.
	 */
	public Decorater() {
		setPlayer();
		setClass();
		try {
			Balloon = Image.createImage("/res/game/balloons.png");
			Flge = Image.createImage("/res/game/flag.png");
			airTray = Image.createImage("/res/game/air-tray.png");
			button = Image.createImage("/res/game/butten.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void setPlayer() {

	}

	public static void setClass() {

	}

	/**
	 * Draws a dark full disc, a lighter full disc inset by 5 px, and a lighter half disc of the
	 * same inset starting at the body's rotation, so only the half disc shows the body turning.
	 * Example: radius 20 gives a 40×40 outer disc and 30×30 inner discs.
	 */
	public void DrawCrcil(Graphics g, Body body) {
		radius = body.shape().getBoundingRadiusSquare();
		// Integer square root truncates, e.g. a squared radius of 410 gives 20.
		radius = (int) Math.sqrt(radius);
		int rotation = body.rotation2FX();
		int angle = FXUtil.angleInDegrees2FX(rotation);
		g.setColor(0x800000);
		g.fillArc(body.positionFX().xAsInt() - radius, body.positionFX()
				.yAsInt()
				- radius, radius * 2, radius * 2, angle, 360);
		g.setColor(0xcc8522);
		g.fillArc(body.positionFX().xAsInt() - (radius - 5), body.positionFX()
				.yAsInt()
				- (radius - 5), radius * 2 - 10, radius * 2 - 10, angle, 360);
		g.setColor(0xdf9b3f);
		g.fillArc(body.positionFX().xAsInt() - (radius - 5), body.positionFX()
				.yAsInt()
				- (radius - 5), radius * 2 - 10, radius * 2 - 10, angle, 180);

	}

	/**
	 * Draws the button image only while the body is interacting, then records its radius for a
	 * later DrawArc call.
	 */
	public void Drawbutten(Graphics g, Body Body) {
		if (Body.isInteracting()) {
			g.drawImage(button, Body.positionFX().xAsInt(), Body.positionFX()
					.yAsInt(), Graphics.HCENTER | Graphics.VCENTER);
		}
		radius = Body.shape().getBoundingRadiusSquare();
		radius = (int) Math.sqrt(radius);
	}

	/**
	 * drawArc takes the top-left corner, so the dotted ring extends down and right from the body
	 * position. The dotted stroke also stays set on g for later drawing.
	 */
	public void DrawArc(Graphics g, Body body) {
		g.setStrokeStyle(Graphics.DOTTED);
		g.setColor(0xcc8522);
		g.drawArc(body.positionFX().xAsInt(), body.positionFX().yAsInt(),
				radius, radius, 0, 360);
	}

	public void Balloon(Graphics g, Body body) {
		radius = body.shape().getBoundingRadiusSquare();
		radius = (int) Math.sqrt(radius);
		g.drawImage(Balloon, body.positionFX().xAsInt(), body.positionFX()
				.yAsInt(), Graphics.HCENTER | Graphics.VCENTER);
	}

	public void Flag(Graphics g, Body body) {
		FXVector[] f = body.getVertices();
		// Midpoint of vertices 0 and 2, which is the centre when they are opposite corners of a
		// box; the body needs at least three vertices.
		int x = (f[0].xAsInt() + f[2].xAsInt()) / 2;
		int y = (f[0].yAsInt() + f[2].yAsInt()) / 2;
		g.drawImage(Flge, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * moveTickA runs from 1 to maxMove-1: ticks below maxMove/2 move the body by (xLeft, yDown)
	 * and the rest by (xRight, yTop), scaled by the world timestep. At maxMove the counter resets
	 * to 0 and the last step is reused. Example with maxMove 100: ticks 1–49 go left/down, ticks
	 * 50–99 right/top, and tick 100 resets while moving right/top once more.
	 */
	final void moveAirTrayOne(Body body, Graphics g, int xLeft, int xRight,
			int yDown, int yTop, int maxMove) {
		moveTickA++;
		if (moveTickA < maxMove) {
			if (moveTickA < maxMove / 2) {
				moveXA = FXUtil.toFX(xLeft);
				moveYA = FXUtil.toFX(yDown);
			} else if (moveTickA >= maxMove / 2) {
				moveXA = FXUtil.toFX(xRight);
				moveYA = FXUtil.toFX(yTop);
			}
		} else {
			moveTickA = 0;
		}
		body.translate(new FXVector(moveXA, moveYA), WorldInfo.world
				.getTimestepFX());
		FXVector[] f = body.getVertices();
		int x = (f[0].xAsInt() + f[2].xAsInt()) / 2;
		int y = (f[0].yAsInt() + f[2].yAsInt()) / 2;
		g.drawImage(airTray, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Same cycle as moveAirTrayOne but with its own counter and step fields, so the two trays keep
	 * separate phases.
	 */
	final void moveAirTrayTwo(Body body, Graphics g, int xLeft, int xRight,
			int yDown, int yTop, int maxMove) {
		moveTickB++;
		if (moveTickB < maxMove) {
			if (moveTickB < maxMove / 2) {
				moveXB = FXUtil.toFX(xLeft);
				moveYB = FXUtil.toFX(yDown);
			} else if (moveTickB >= maxMove / 2) {
				moveXB = FXUtil.toFX(xRight);
				moveYB = FXUtil.toFX(yTop);
			}
		} else {
			moveTickB = 0;
		}
		body.translate(new FXVector(moveXB, moveYB), WorldInfo.world
				.getTimestepFX());
		FXVector[] f = body.getVertices();
		int x = (f[0].xAsInt() + f[2].xAsInt()) / 2;
		int y = (f[0].yAsInt() + f[2].yAsInt()) / 2;
		g.drawImage(airTray, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

}
