/*
 * Finds the player's physics bodies in the loaded world by shape id and keeps them in static
 * fields, then draws the bike and pushes its wheels. `setPlayer` must run after `WorldInfo` has
 * been filled. If several bodies share a shape id, the last one wins. `carSelection` is shared
 * state: the left and right methods set it, and both `draw` (which image) and `applyForceUp`
 * (which wheel) read it.
 */
package Class;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.util.FXUtil;
import at.rennevik.physics2D.util.FXVector;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {
	public static int playerID;
	public static Body playerFweel;
	public static Body playerMainBody;
	public static Body plyerHade;
	public static Body playerBweel;
	public static Body flageBody;
	public static Body BalloonBody;
	public static Body StarBody;
	public static boolean isPlayer_Need_Apply_Force = false;
	private int hadeRadius;
	public static byte carSelection = 1;
	public static byte cont = 0;
	public static byte cont2=0;
	public static Image BaeikImage, BaeikImage2, bike;
	public static int tick1=0;

	public Player() {

		setPlayer();
		setClass();

			try {
				BaeikImage = Image.createImage("/res/game/1.png");
				BaeikImage2 = Image.createImage("/res/game/2.png");
			} catch (IOException e) {
				e.printStackTrace();
			}

		

	}

	public static void setPlayer() {
		for (int i = 0; i < WorldInfo.BodyCount; i++) {
			if (WorldInfo.body[i].shape().getId() == 1) {
				// Only the shape-1 body also records its body id as `playerID`.
				playerID = WorldInfo.body[i].getId();
				playerFweel = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 2) {
				playerMainBody = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 0) {
				plyerHade = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 3) {
				playerBweel = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 5) {
				flageBody = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 9) {
				BalloonBody = WorldInfo.body[i];
			} else if (WorldInfo.body[i].shape().getId() == 8) {
				StarBody = WorldInfo.body[i];
			}
		}
	}

	public static void setClass() {
		isPlayer_Need_Apply_Force = false;
	}

	/**
	 * The shape stores its bounding radius squared, so the square root gives the radius of the
	 * outline circle.
	 */
	public void Hade(Graphics g, Body hadeBody) {
		hadeRadius = hadeBody.shape().getBoundingRadiusSquare();
		hadeRadius = (int) Math.sqrt(hadeRadius);
		g.setColor(0x0);
		g.drawArc(hadeBody.positionFX().xAsInt() - hadeRadius, hadeBody
				.positionFX().yAsInt()
				- hadeRadius, hadeRadius << 1, hadeRadius << 1, 0, 360);

	}

	
	public void draw(Graphics g, Body body) {
		
		FXVector[] vertex = body.getVertices();
		// The image is centred on the midpoint of vertices 0 and 2, which for a box body are
		// opposite corners.
		int cX = (vertex[0].xAsInt() + vertex[2].xAsInt()) / 2;
		int cY = (vertex[0].yAsInt() + vertex[2].yAsInt()) / 2;

		if (carSelection == 1) {
			// The image is rotated to the body's current angle on every draw. If `carSelection` is
			// neither 1 nor 2, the previous `bike` image is drawn again.
			bike = CommanFunctions.rotateImage(BaeikImage, FXUtil.angleInDegrees2FX(body.rotation2FX()));
		} else if (carSelection == 2) {
			bike = CommanFunctions.rotateImage(BaeikImage2, FXUtil.angleInDegrees2FX(body.rotation2FX()));
		}
		g.drawImage(bike, cX, cY, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Applies force in the up direction
	 */
	public static void applyForceUp() {
		// The upward push applies only while `isPlayer_Need_Apply_Force` is set, and it goes to
		// the front wheel when facing right and to the back wheel when facing left.
		if (isPlayer_Need_Apply_Force && carSelection == 1) {
			playerFweel.applyAcceleration(FXVector.newVector(0, -2000),
					WorldInfo.world.getTimestepFX());

		}
		if (isPlayer_Need_Apply_Force && carSelection == 2) {
			playerBweel.applyAcceleration(FXVector.newVector(0, -2000),
					WorldInfo.world.getTimestepFX());
		}
	}
	public static void applyForceDown() {
		playerBweel.applyAcceleration(FXVector
				.newVector(0,800),
				WorldInfo.world.getTimestepFX());

		playerFweel.applyAcceleration(FXVector
				.newVector(0,800),
				WorldInfo.world.getTimestepFX());
	}
	
	/**
	 * Applay the force to go in left direction
	 */

	public static void applyForceLfet() {
		System.out.println("apply force left");
		carSelection = 2;
		
		// Starting from 0, no push happens on the first two calls, then one on every second call
		// (3rd, 5th, 7th and so on), because the counter resets to 0 and is then incremented to 1.
		if (cont2 >= 2) { //this voriable cont2 will slow down the velocity of bike
			playerFweel.applyAcceleration(FXVector
					.newVector(-1536,0),
					WorldInfo.world.getTimestepFX());
		}
		if (cont2 >= 2) {
			cont2 = 0;
		}
		cont2++;

	}
	
	/**
	 * Applay the force to go in Right direction
	 */
	public static void applyForceRight() {
		System.out.println("apply force Right");
		carSelection = 1;

		if (cont >= 2) { //this voriable cont will slow down the velocity of bike
			playerFweel.applyAcceleration(FXVector
					.newVector(1536, 0),
					WorldInfo.world.getTimestepFX());
		}
		if (cont >= 2) {
			cont = 0;
		}
		cont++;

	}

}
