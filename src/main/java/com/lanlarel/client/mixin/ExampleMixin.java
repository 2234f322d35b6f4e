/*
 * On the client, injects a handler at the start of method_1574()V of class_310; its body is empty,
 * so each call does nothing.
 */
package com.lanlarel.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class ExampleMixin {

    @Inject(method = "method_1574()V", at = @At("HEAD"))
    private void onTick(CallbackInfo info) {
    }
}
