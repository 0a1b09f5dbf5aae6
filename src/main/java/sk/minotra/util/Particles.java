/*
 * Runs a fixed pool of up to 320 particles kept as parallel arrays indexed by slot, each drawn as
 * a filled square or as a sprite frame. createParticle claims a free slot, update advances every
 * live particle by one tick and frees expired ones, and paint draws the live ones, so callers
 * usually call update and then paint each frame. Positions are kept in tenths of a pixel:
 * coordinates are multiplied by 10 on creation and divided by 10 when drawn, while velocities and
 * accelerations are added unscaled.
 */
package sk.minotra.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Particles {

	/**
	 * Pool size; every per-particle array has this length.
	 */
	static final int MAX_PARTICLES = 320;
	//scale particle coord => screen coord
	
	
	private int[] partX = new int[MAX_PARTICLES];
	private int[] partY = new int[MAX_PARTICLES];
	
	/**
	 * Added to the position each tick, in tenths of a pixel per tick.
	 */
	private int[] partVelX = new int[MAX_PARTICLES];
	private int[] partVelY = new int[MAX_PARTICLES];
	
	/**
	 * Added to the velocity each tick, after the position has moved.
	 */
	private int[] partAccX = new int[MAX_PARTICLES];
	private int[] partAccY = new int[MAX_PARTICLES];
	
	private int[] partCol = new int[MAX_PARTICLES];
	private int[] partSize = new int[MAX_PARTICLES];
	
	/**
	 * Remaining ticks; a particle moves while this is positive and its slot is freed on the next
	 * update after it reaches zero.
	 */
	private int[] partLife = new int[MAX_PARTICLES];
	//Ak chces kreslit particle ako spritu
	private Sprite[] partSprite = new Sprite[MAX_PARTICLES];
	/**
	 * Current sprite frame and the frame count at which it wraps back to 0.
	 */
	private int[] partFrame = new int[MAX_PARTICLES];
	private int[] partMaxFrames = new int[MAX_PARTICLES];
 
	/**
	 * Resets only positions and sprite references; the other arrays keep old values, which
	 * createParticle overwrites when a slot is reused.
	 */
	public void resetParticles(){
		ArrayInt.resetArray(partX);
		ArrayObject.resetObjectsArray(partSprite);
		
		System.gc();
	}
	public int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, int Size, int Col, int Life){
		
		// Scans from the highest slot down for a partX of -9999999, the free-slot marker, and
		// returns the claimed index, or -1 when every slot is in use. Example: X=12 is stored as
		// 120.
		for (int i = partX.length - 1; i >= 0; i--) {
			//-9999999 označuje voľnú časticu
			if (partX[i] == -9999999) {
				partSprite[i] = null;
				partFrame[i] = 0;
				partX[i] = X * 10;
				partY[i] = Y * 10;
				partVelX[i] = VelX;
				partVelY[i] = VelY;
				partAccX[i] = AccX;
				partAccY[i] = AccY;
				partSize[i] = Size;
				partCol[i] = Col;
				partLife[i] = Life;
				return i;
			}
		}
		return -1;
		
	}
	/**
	 * Sprite variant: size and colour are zeroed because the sprite determines the look.
	 */
	public int createParticle(int X, int Y, int VelX, int VelY, int AccX, int AccY, Sprite Source, int Frame, int Life, int maxFrames){
		
		for (int i = partX.length - 1; i >= 0; i--) {
			if (partX[i] == -9999999) {
				partSprite[i] =Source;		
				partFrame[i] = Frame;
				partX[i] = X * 10;
				partY[i] = Y * 10;
				partVelX[i] = VelX;
				partVelY[i] = VelY;
				partAccX[i] = AccX;
				partAccY[i] = AccY;				
				partSize[i] = 0;
				partCol[i] = 0;
				partLife[i] = Life;
				partMaxFrames[i] = maxFrames;
				return i;
			}
		}
		return -1;
		
	}
	
	public boolean update(){
		// Returns true if any particle moved, so the caller can skip repainting when nothing is
		// alive.
		boolean needRepaint = false;
		for (int i = partX.length - 1; i >= 0; i--) {
			if (partX[i] != -9999999) {
				if (partLife[i] > 0) {
					partLife[i]--;
					partX[i] += partVelX[i];
					partY[i] += partVelY[i];
					
					partVelX[i] += partAccX[i];
					partVelY[i] += partAccY[i];
					// Frames advance when the decremented life is a multiple of 6. Example:
					// Life=14, Frame=0 and maxFrames=3 change the frame when life reaches 12, 6
					// and 0, giving 1, 2 and then 0.
					if(partLife[i] % 6 == 0){
						partFrame[i]++;
						if(partFrame[i] == partMaxFrames[i]){ partFrame[i] = 0;}
					}
					needRepaint = true;
				} else {
					// Life reached zero on an earlier tick, so the slot is freed now.
					partX[i] = -9999999;
				}
			}
		}
		return needRepaint;
	}
	
	public void paint(Graphics g){
		for (int i = partX.length - 1; i >= 0; i--) {
			if (partX[i] != -9999999) {
				// Converts tenths back to pixels; for example, partX of 125 is drawn at x=12.
				int px = partX[i] / 10;
				int py = partY[i] / 10;
				if(partSprite[i] != null){
					
					// Centres the sprite on the particle position.
					partSprite[i].setPosition(px - partSprite[i].getWidth() / 2, py - partSprite[i].getHeight() / 2);
					
					if(partMaxFrames[i] == 0){
						partSprite[i].setFrame(partFrame[0]);
					} else {
						partSprite[i].setFrame(partFrame[i]);
					}
					partSprite[i].paint(g);
					
				} else {
					// Centres the square on the position by offsetting it by half its size.
					int tmp = partSize[i] / 2;
					g.setColor(partCol[i]);
					g.fillRect(px - tmp, py - tmp, partSize[i], partSize[i]);
				}
			}
		}
	}
	
	/**
	 * Returns the slot indices of live particles packed at the front and padded with -1, so its
	 * length is always MAX_PARTICLES.
	 */
	public int [] getActiveParts(){
		int [] actives = new int[partX.length];
		int i = 0;
		for (int j = 0; j < actives.length; j++) {
			actives[j] = -1;
		}
		for (int index = 0; index < partX.length; index++) {
			if(partX[index] != -9999999){
				actives[i] = index;
				i++;
			}
		}
		return actives;	
	}
	public int activeParticles(){
		return ArrayInt.getNonNullValuesCount(partX);
		
	}
	public int getXPos(int pos) {
		// pos is an index into the live list rather than a slot number and must be below the live
		// count; the result is in tenths of a pixel.
		int position = getActiveParts()[pos];
		int x = partX[position];
		return x;
	}
	public int getYPos(int pos) {
		int position = getActiveParts()[pos];
		int y = partY[position];
		return y;
		
	}
}
