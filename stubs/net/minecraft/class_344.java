// Stand-in for Minecraft's ImageButton: a button drawn with its sprite.
package net.minecraft;

public class class_344 extends class_4185 {
    private final class_8666 sprites;

    public class_344(int x, int y, int width, int height, class_8666 sprites, class_4185.class_4241 onPress,
                     class_2561 message) {
        super(x, y, width, height, message, onPress);
        this.sprites = sprites;
    }

    @Override
    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float delta) {
        // No disabled sprite; the game's ImageButton draws one for inactive buttons.
        graphics.method_52706(class_10799.field_56883, method_25367() ? sprites.highlighted() : sprites.normal(),
                method_46426(), method_46427(), method_25368(), method_25364());
    }
}
