/*
 * After the pack selection screen's init, adds a 190 x 20 button at its top-left that opens
 * ManagerScreen with the pack screen as parent, so closing the manager returns there.
 */
package io.github.dravezo.mixin;

import io.github.dravezo.client.ManagerScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds the individual-textures button, top-left of vanilla's pack selection screen. */
@Mixin(PackSelectionScreen.class)
public abstract class PackSelectionButtonMixin extends Screen {

    /**
     * Needed only to extend Screen; Mixin merges this class into its target and never constructs
     * it.
     */
    private PackSelectionButtonMixin() {
        super(null);
    }

    /**
     * TAIL adds the button after vanilla's widgets, and again on each re-init.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void dravezo$addTexturesButton(CallbackInfo ci) {
        addRenderableWidget(Button.builder(Component.literal("Change individual textures"),
                b -> minecraft.gui.setScreen(new ManagerScreen(this)))
                .bounds(6, 6, 190, 20).build());
    }
}
