package io.github.dravezo.mixin;

import com.google.common.collect.ImmutableList;

import io.github.dravezo.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Persists the master switch for the SERVER resource pack: the user's choice on the pack
 * screen is mirrored into the switch, and while it is on the server pack is kept selected.
 */
@Mixin(PackRepository.class)
public abstract class PackPersistenceMixin {

    @Shadow
    private Map<String, Pack> available;

    @Unique
    private Pack dravezo$serverPack() {
        // Returns the first pack whose source is the server, or null if none is available.
        for (Pack pack : available.values()) {
            if (pack.getPackSource() == PackSource.SERVER) return pack;
        }
        return null;
    }

    /** Mirrors a selection change made on the pack screen into the switch. */
    @Inject(method = "setSelected", at = @At("HEAD"))
    private void dravezo$capture(Collection<String> packs, CallbackInfo ci) {
        var mc = Minecraft.getInstance();
        boolean onScreen = mc.gui != null && mc.gui.screen() instanceof PackSelectionScreen;
        Pack serverPack = dravezo$serverPack();
        boolean contains = serverPack != null && packs.contains(serverPack.getId());

        // Selection changes made outside the pack screen, such as restores at load, must not flip
        // the switch.
        if (!onScreen) return;

        // Only mirror a click when the switch has a pack to manage - other packs untouched.
        if (serverPack != null) {
            Config.setEnabled(contains);
        }
    }

    @Inject(method = "rebuildSelected", at = @At("RETURN"), cancellable = true)
    private void dravezo$restore(Collection<String> selectedNames,
                                    CallbackInfoReturnable<List<Pack>> cir) {
        if (!Config.isEnabled()) return;
        Pack serverPack = dravezo$serverPack();
        if (serverPack == null) return;

        List<Pack> result = cir.getReturnValue();
        // Leaves the result untouched when nothing needs adding.
        if (result.contains(serverPack)) return;

        List<Pack> copy = new ArrayList<>(result);
        // Inserted at the bottom position using the pack's own selection rules, on a mutable copy
        // since the return value may be immutable.
        Pack.Position.BOTTOM.insert(copy, serverPack, Pack::selectionConfig, false);
        cir.setReturnValue(ImmutableList.copyOf(copy));
    }
}
