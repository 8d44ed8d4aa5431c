/*
 * After the pause menu's init, adds a 90 x 20 button at its top-left that opens ManagerScreen with
 * the pause menu as parent, so closing the manager comes back to it.
 */
package io.github.dravezo.mixin;

import io.github.dravezo.client.ManagerScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the "TXT Packs" button to the pause menu, top-left corner. */
@Mixin(PauseScreen.class)
public abstract class PauseButtonMixin extends Screen {

    /**
     * Only satisfies the Screen constructor; this class is never constructed.
     */
    private PauseButtonMixin() { super(null); }

    /**
     * Runs at the end of every init, so the button returns when widgets are rebuilt.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void dravezo$addManagerButton(CallbackInfo ci) {
        addRenderableWidget(Button.builder(Component.literal("TXT Packs"),
                b -> minecraft.gui.setScreen(new ManagerScreen(this)))
                .bounds(6, 6, 90, 20).build());
    }
}
