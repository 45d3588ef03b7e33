/*
 * Mixin generates the bodies of these methods, letting a caller cast a target screen instance to
 * this interface to run its slot-click method and read four int fields.
 */
package com.example.inventorypresets.mixin.client;

import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Bridges into protected/private state of {@link class_465}. */
@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {

    /**
     * The generated body calls method_2383 on the screen with these four arguments in the order
     * given.
     */
    @Invoker("method_2383")
    void inventorypresets$slotClicked(class_1735 slot, int slotId, int button, class_1713 actionType);

    @Accessor("field_2776")
    int inventorypresets$getLeftPos();

    @Accessor("field_2800")
    int inventorypresets$getTopPos();

    @Accessor("field_2792")
    int inventorypresets$getImageWidth();

    @Accessor("field_2779")
    int inventorypresets$getImageHeight();
}
