package io.github.dravezo.mixin;

import io.github.dravezo.client.ManagerScreen;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens the manager from in-game with the {@code ]} key. The key listens only while no
 * screen is open, so it cannot steal characters from the search box.
 */
@Mixin(KeyboardHandler.class)
public abstract class OpenManagerKeyMixin {

    /**
     * GLFW key code for the right bracket.
     */
    @Unique
    private static final int DRAVEZO_OPEN_KEY = 93;
    /**
     * GLFW action code for press; repeats and releases are ignored.
     */
    @Unique
    private static final int DRAVEZO_ACTION_PRESS = 1;

    @Inject(method = "keyPress", at = @At("HEAD"))
    private void dravezo$openManager(long handle, int action, KeyEvent event, CallbackInfo ci) {
        if (action != DRAVEZO_ACTION_PRESS || event.key() != DRAVEZO_OPEN_KEY) return;
        var mc = Minecraft.getInstance();
        // Only opens in a world with no screen showing, so typing in any screen never triggers it.
        if (mc.gui == null || mc.gui.screen() != null || mc.player == null) return;
        // A null parent means closing returns to no screen, back to the game.
        mc.gui.setScreen(new ManagerScreen(null));
    }
}
