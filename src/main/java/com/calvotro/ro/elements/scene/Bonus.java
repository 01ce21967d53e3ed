/*
 * A collectible switch. Any trigger plays sound 60 and starts an overlay that rises above the
 * player and fades out. Only an on trigger grants a reward, chosen by type: SCORE adds 100 to the
 * combo gauge and the level score and records this bonus, LIVES adds 100 attempts, and POWER adds
 * 100 to the player's power. Every call then removes the element and marks it collected.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.hud.ComboHelper;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;

/**
 * Bonus element
 */
public class Bonus extends Switch {

    /**
     * The bonus type
     */
    public int type;

    public static final int SCORE = 1;

    public static final int LIVES = 2;

    public static final int POWER = 3;

    /**
     * Both constructors set this to 100.
     */
    public final int value;

    public boolean collected = false;

    public Bonus() {
        super();
        this.value = 100;
        this.elementType = 9;
        this.type = SCORE;
    }

    /**
     * The type is not checked here. An unknown value reaches the default case, so no reward is
     * given, but the bonus is still collected.
     */
    public Bonus(int type) {
        super();
        this.value = 100;
        this.elementType = 9;
        this.type = type;
    }

    @Override
    public void trigger(boolean switchState, Element element) {
        // super.trigger is never called, so none of Switch's single-use or active checks apply to
        // collection.
        AudioSystem.instance.playSoundAnywhere(60);


        Player player = PlayerHolder.instance.player;

        MovingOverlay effect = (MovingOverlay) RenderManager.instance.getRenderer().getDrawManager().getOverlay(197);
        effect.reset();
        effect.setPeriod(500);
        effect.setScale(1f);
        effect.setStartAlpha(1f);
        // The overlay moves from 30 to 60 units above the player while its alpha goes from 1 to 0.
        effect.setOrigin(player.position.x, player.position.y + 30f);
        effect.setTarget(player.position.x, player.position.y + 60f);
        effect.setSpeed(1f);
        effect.setEndAlpha(0f);
        effect.visible = true;

        if (switchState) {
            switch (type) {
                case SCORE:
                    // The gauge may be null, and then only the combo count and the score change.
                    if (ComboHelper.gauge != null) {
                        ComboHelper.gauge.addValue(100);
                    }
                    ComboHelper.count++;
                    GameSession.state.levelData.recordBonus(this.defId);
                    // Adds 100 to the current score, so 1200 becomes 1300.
                    GameSession.state.levelData.recordScore(GameSession.state.levelData.getScore() + 100);
                    break;
                case LIVES:
                    GameSession.state.setAttempts(GameSession.state.getAttempts() + 100);
                    break;
                case POWER:
                    player.power += 100.0f;
                    break;
                default:
                    break;
            }
        }

        // This runs even when switchState is false, so an off trigger removes the bonus without a
        // reward.
        this.exists = false;
        collected = true;
    }
}
