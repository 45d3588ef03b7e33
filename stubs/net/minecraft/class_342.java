// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters while focused.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String value = "";
    private int maxLength = 32;
    private class_2561 hint;
    private Consumer<String> responder;
    private boolean canLoseFocus = true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean bordered) {
    }

    public void method_1868(int color) {
    }

    public String method_1882() {
        return value;
    }

    public void method_1852(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    public void method_1862(boolean visible) {
        field_22764 = visible;
    }

    public boolean method_1885() {
        return field_22764;
    }

    public void method_1856(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    @Override
    public void method_25365(boolean focused) {
        if (focused || canLoseFocus) super.method_25365(focused);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Only backspace (259) is handled, removing the last character; Minecraft's EditBox also
        // handles cursor movement, delete, selection and clipboard keys.
        if (!method_25370() || event.key() != 259) return false;
        if (!value.isEmpty()) method_1852(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(class_11905 event) {
        if (!method_25370()) return false;
        // Characters are appended at the end without filtering, whereas EditBox inserts at the
        // cursor and drops disallowed characters.
        if (value.length() < maxLength) method_1852(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!value.isEmpty()) graphics.texts.add(value);
        else if (hint != null && !method_25370()) graphics.texts.add(hint.getString());
    }

    @Override
    protected void method_47399(class_6382 output) {
    }
}
