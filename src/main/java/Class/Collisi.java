/*
 * Polls the contact lists of the player's bodies and turns the shape ids of whatever they touch
 * into shared game state. Head contact with certain ids removes world constraints and sets game
 * over. Flag overlap with shapes of id 1–3 pushes the balloon body. Star contact with ids 0–3 sets
 * cont and stops the star interacting, and wheel contact sets whether force must be applied.
 * Collision() runs the checks in the order head, flag, main body, star, then wheel, sharing state
 * through static fields of Player, WorldInfo and GameCanvas.
 */
package Class;

import at.rennevik.physics2D.Body;
import at.rennevik.physics2D.Collision;
import at.rennevik.physics2D.Contact;
import at.rennevik.physics2D.util.FXVector;

public class Collisi extends Collision {

	public Collisi() {
	}

	/**
	 * Contacts of the wheel chosen by Player.carSelection; if carSelection is neither 1 nor 2 the
	 * array from an earlier call is reused.
	 */
	private Contact[] contacts;
	/**
	 * Set to 1 when the star touches a shape with id 0–3; nothing here resets it.
	 */
	public static byte cont;

	/**
	 * Tests the flag body against every world body whose shape id is 1, 2 or 3; each hit adds an
	 * acceleration of -200 on y to the balloon body for one timestep, so several hits in one call
	 * add up.
	 */
	public void colisionwithFlge() {
		Contact colisionFreeFlye = null;
		for (int i = 0; i < WorldInfo.BodyCount; i++) {
			if (WorldInfo.body[i].shape().getId() == 1
					|| WorldInfo.body[i].shape().getId() == 2
					|| WorldInfo.body[i].shape().getId() == 3) {
				colisionFreeFlye = Collision.detectCollision(Player.flageBody,
						WorldInfo.body[i]);
				if (colisionFreeFlye != null) {
					Player.BalloonBody.applyAcceleration(FXVector.newVector(0,
							-200), WorldInfo.world.getTimestepFX());
				}
			}

		}
	}

	/**
	 * The wheel loop stops at the first non-null contact: it sets isPlayer_Need_Apply_Force when
	 * the other body's id is -1, 7, 8, 10, 11 or 12 and returns either way. The flag is cleared
	 * only by a null entry met before any real contact, so a non-matching contact leaves its old
	 * value.
	 */
	public void Collision() {
		CollisionWithHade();
		colisionwithFlge();
		CollisionWithplyerBody();
		CollisionWithplyerStar();
		if (Player.carSelection == 2) {
			contacts = Player.playerBweel.getContacts();
		} else if (Player.carSelection == 1) {
			contacts = Player.playerFweel.getContacts();
		}
		if (contacts != null) {
			for (int i = 0; i < contacts.length; i++) {
				Contact collision;
				if ((collision = contacts[i]) != null) {
					Body Body1 = collision.body1();
					Body collisionBody2 = collision.body2();
					// Picks the other body: if body1 has id 3 it is taken as the wheel and body2
					// is used, so a contact (id 3, id 7) yields the id 7 body.
					Body body = (Body1.shape().getId() == 3) ? collisionBody2
							: Body1;
					if (body != null) {
						if (body.shape().getId() == -1
								|| body.shape().getId() == 7
								|| body.shape().getId() == 10
								|| body.shape().getId() == 11
								|| body.shape().getId() == 12
								|| body.shape().getId() == 8) {
							Player.isPlayer_Need_Apply_Force = true;
							return;
						} else {
							return;
						}
					}
				} else {
					Player.isPlayer_Need_Apply_Force = false;
				}
			}
		}

	}

	/**
	 * On the first non-null contact, the other body is checked against ids -1, 7, 10, 11, 12 and
	 * 14. A match removes world constraints and sets GameCanvas.GameOverboolean, and any other
	 * first contact just returns. The game-over flag is set inside the removal loop, so it is set
	 * only when the world has at least one constraint.
	 */
	public void CollisionWithHade() {
		Contact[] contacts = Player.plyerHade.getContacts();
		if (contacts != null) {
			for (int i = 0; i < contacts.length; i++) {
				Contact collision;
				if ((collision = contacts[i]) != null) {
					Body Body1 = collision.body1();
					Body collisionBody2 = collision.body2();
					Body body = (Body1.shape().getId() == 0) ? collisionBody2
							: Body1;
					if (body != null) {
						if (body.shape().getId() == -1
								|| body.shape().getId() == 7
								|| body.shape().getId() == 10
								|| body.shape().getId() == 11
								|| body.shape().getId() == 12
								|| body.shape().getId() == 14) {
							for (int j = 0; j < WorldInfo.world
									.getConstraints().length; j++) {
								WorldInfo.world
										.removeConstraint(WorldInfo.world
												.getConstraints()[j]);
								GameCanvas.GameOverboolean = true;
							}
							return;
						} else {
							return;
						}
					}
				}
			}
		}

	}

	public void CollisionWithplyerBody() {
		Contact[] contacts = Player.playerMainBody.getContacts();
		if (contacts != null) {
			for (int i = 0; i < contacts.length; i++) {
				Contact collision;
				if ((collision = contacts[i]) != null) {
					Body Body1 = collision.body1();
					Body collisionBody2 = collision.body2();
					Body body = (Body1.shape().getId() == 2) ? collisionBody2
							: Body1;
					if (body != null) {
						if (body.shape().getId() == 8) {
							return;
						} else {
							return;
						}
					}
				}
			}
		}

	}

	public void CollisionWithplyerStar() {
		Contact[] contacts = Player.StarBody.getContacts();
		if (contacts != null) {
			for (int i = 0; i < contacts.length; i++) {
				Contact collision;
				if ((collision = contacts[i]) != null) {
					Body Body1 = collision.body1();
					Body collisionBody2 = collision.body2();
					// Here the body with id 8 is treated as the star, so the other body is the one
					// tested against ids 0–3.
					Body body = (Body1.shape().getId() == 8) ? collisionBody2
							: Body1;
					if (body != null) {

						if (body.shape().getId() == 0
								|| body.shape().getId() == 1
								|| body.shape().getId() == 2
								|| body.shape().getId() == 3) {
							cont = 1;
							// Marks the star body as no longer interacting once it has touched one
							// of those shapes.
							Player.StarBody.setInteracting(false);
							return;
						} else {
							return;
						}
					}
				}
			}
		}

	}

}
