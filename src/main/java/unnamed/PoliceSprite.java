/*
 * Scales the police image from the canvas's screen size and paints the shared static sprite, which
 * must be set before painting or positioning.
 */
package unnamed;

import belveRix.GameCanvas;
import belveRix.ImageScaler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PoliceSprite {
  private GameCanvas game;
  public Image policeImage;
  public static Sprite sprite;
  
  public PoliceSprite(GameCanvas game){
      this.game = game;
  }
  
  /* LOAD IMAGE */
  public final void loadImage() {
    try {
        int width = (int)(game.screenWidth*0.30125);
        int height = (int)(game.screenHeight*0.19166666666666668);
        policeImage =
        ImageScaler.scale(
        Image.createImage("/res/item/police/police.png"),
        width*4, height);
      } catch (Exception e) {
        System.out.println("Exce horce");
      }
    }
    
    /* DRAW ON GRAPHIC */
    public final void paintSprite(Graphics g) {
      sprite.paint(g);
      // The frame advances only during active play, so the sprite stays frozen on game over, title
      // screen or pause.
      if (!game.gameOver && (!game.showingTitle && !game.paused)) {
        sprite.nextFrame();
      }
    }
    
    public final void updatePosition(){
        // Centers the sprite vertically at three quarters of screen height minus a tenth, e.g.
        // height 320 and sprite 60 give 240-30-32=178.
        sprite.setPosition(0, (3*game.screenHeight/4) - sprite.getHeight()/2 - game.screenHeight/10 );
    }
}
