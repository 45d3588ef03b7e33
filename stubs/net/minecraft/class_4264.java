// Stand-in for Minecraft's AbstractButton: a click calls onPress; its contents are drawn by method_75752.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306(class_11907 input);

    @Override
    public void method_25348(class_11909 event, boolean doubleClick) {
        method_25306(event);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_75752(graphics, mouseX, mouseY, delta);
    }

    protected abstract void method_75752(class_332 graphics, int mouseX, int mouseY, float delta);

    @Override
    protected void method_47399(class_6382 output) {
        method_37021(output);
    }
}
