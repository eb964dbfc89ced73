/*
 * The four input commands: start input, stop input, show keyboard, hide keyboard.
 */
package unnamed;

public enum InputCommand {
    StartInput,
    StopInput,
    ShowKeyboard,
    HideKeyboard
}
