/*
 * Maps each closed-caption control code to a factory that builds the matching command object for a
 * given display controller. Each enum constant overrides getControlCommand to return a new command
 * of one fixed class, passing along the controller it was given. A static name index lets callers
 * turn a control name string into its constant; they then ask that constant for a command.
 * Constructing a command here does nothing else; what it does to the display depends on the
 * command classes and on how callers use the result. The same controller can back any number of
 * commands created here.
 */
package com.samsung.smartview.ccdata.decode.control;

import com.samsung.smartview.ccdata.decode.control.command.CCCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.DeleteToEndOfRowCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.EndOfCaptionCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.EraseDisplayMemoryCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.EraseNotDisplayedMemoryCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.FlashOnCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.ResumeCaptionLoadingCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.ResumeDirectCaptioningCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.ResumeTextDisplayCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.RollUpCaptions2RowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.RollUpCaptions3RowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.RollUpCaptions4RowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.TabOffset1ColumnCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.TabOffset2ColumnsCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.TabOffset3ColumnsCommand;
import com.samsung.smartview.ccdata.decode.control.command.analog.TextRestartCommand;
import com.samsung.smartview.ccdata.decode.control.command.common.BackSpaceCommand;
import com.samsung.smartview.ccdata.decode.control.command.common.CarriageReturnCommand;
import com.samsung.smartview.ccdata.decode.control.command.common.NotDeterminedCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.ClearWindowCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow0Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow1Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow2Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow3Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow4Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow5Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow6Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DefineWindow7Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.DelayStartCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.DelayStopCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.DeleteWindowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.DisplayWindowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.EndOfTextCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.FormFeedCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.HideWindowsCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.HorizontalCarriageReturnCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.ResetCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow0Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow1Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow2Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow3Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow4Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow5Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow6Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetCurrentWindow7Command;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetPenAttributesCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetPenColorCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetPenLocationCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.SetWindowAttributesCommand;
import com.samsung.smartview.ccdata.decode.control.command.digital.ToggleWindowsCommand;
import com.samsung.smartview.ccdata.display.CCDisplayController;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs with exactly one command class from the analog, common or digital command
 * packages. Adding a constant forces an override of the abstract factory method, because the enum
 * has no default body. The static block also adds the new constant to the name lookup without
 * further changes. Renaming a constant changes the key that getByName accepts.
 */
public enum CCControlType {

  /**
   * The three tab offset constants differ only in the command class they build: one, two or three
   * columns, named in each constant and its class.
   */
  TAB_OFFSET_1_COLUMN_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new TabOffset1ColumnCommand(displayController);
    }
  },

  TAB_OFFSET_2_COLUMNS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new TabOffset2ColumnsCommand(displayController);
    }
  },

  TAB_OFFSET_3_COLUMNS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new TabOffset3ColumnsCommand(displayController);
    }
  },

  /**
   * Every override uses new, so each call returns a fresh command instance and never reuses one
   * from an earlier call, even for the same controller.
   */
  DELETE_TO_END_OF_ROW_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DeleteToEndOfRowCommand(displayController);
    }
  },

  /**
   * The roll-up constants for two, three and four rows each build their own class. The row count
   * is fixed by the chosen class, not passed in as an argument.
   */
  ROLL_UP_CAPTIONS_2_ROWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new RollUpCaptions2RowsCommand(displayController);
    }
  },

  ROLL_UP_CAPTIONS_3_ROWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new RollUpCaptions3RowsCommand(displayController);
    }
  },

  ROLL_UP_CAPTIONS_4_ROWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new RollUpCaptions4RowsCommand(displayController);
    }
  },

  /**
   * The constants from here through RESUME_CAPTION_LOADING_CONTROL build commands from the analog
   * command package.
   */
  FLASH_ON_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new FlashOnCommand(displayController);
    }
  },

  RESUME_DIRECT_CAPTIONING_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ResumeDirectCaptioningCommand(displayController);
    }
  },

  TEXT_RESTART_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new TextRestartCommand(displayController);
    }
  },

  RESUME_TEXT_DISPLAY_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ResumeTextDisplayCommand(displayController);
    }
  },

  /**
   * The two erase constants build separate command classes, one for not-displayed memory and one
   * for display memory, so the caller's choice of constant alone picks the memory the command is
   * built for.
   */
  ERASE_NOT_DISPLAYED_MEMORY_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new EraseNotDisplayedMemoryCommand(displayController);
    }
  },

  ERASE_DISPLAY_MEMORY_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new EraseDisplayMemoryCommand(displayController);
    }
  },

  /**
   * The end-of-caption command is built the same way as the others. Any pairing with caption
   * loading lives in the command classes, not in this enum.
   */
  END_OF_CAPTION_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new EndOfCaptionCommand(displayController);
    }
  },

  RESUME_CAPTION_LOADING_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ResumeCaptionLoadingCommand(displayController);
    }
  },

  /**
   * END_OF_TEXT, FORM_FEED and HOR_CARRIAGE_RETURN build commands from the digital command
   * package, unlike the tab and roll-up constants above.
   */
  END_OF_TEXT_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new EndOfTextCommand(displayController);
    }
  },

  FORM_FEED_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new FormFeedCommand(displayController);
    }
  },

  /**
   * The constant name is shortened to HOR, so a lookup through getByName must use that exact
   * spelling rather than the longer command class name.
   */
  HOR_CARRIAGE_RETURN_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new HorizontalCarriageReturnCommand(displayController);
    }
  },

  /**
   * The eight set-current-window constants, 0 to 7, each map to a dedicated class instead of one
   * class taking a window index. A window number outside 0 to 7 has no constant and so no lookup
   * entry.
   */
  SET_CUR_WINDOW_0_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow0Command(displayController);
    }
  },

  SET_CUR_WINDOW_1_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow1Command(displayController);
    }
  },

  SET_CUR_WINDOW_2_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow2Command(displayController);
    }
  },

  SET_CUR_WINDOW_3_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow3Command(displayController);
    }
  },

  SET_CUR_WINDOW_4_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow4Command(displayController);
    }
  },

  SET_CUR_WINDOW_5_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow5Command(displayController);
    }
  },

  SET_CUR_WINDOW_6_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow6Command(displayController);
    }
  },

  SET_CUR_WINDOW_7_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetCurrentWindow7Command(displayController);
    }
  },

  /**
   * Backspace and carriage return build commands from the common command package, the one shared
   * between the analog and digital groups.
   */
  BACK_SPACE_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new BackSpaceCommand(displayController);
    }
  },

  CARRIAGE_RETURN_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new CarriageReturnCommand(displayController);
    }
  },

  /**
   * NOT_DETERMINED_CONTROL still yields a real NotDeterminedCommand object rather than null, so a
   * caller that resolves to this constant always gets a non-null command back.
   */
  NOT_DETERMINED_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new NotDeterminedCommand(displayController);
    }
  },

  /**
   * The window-management constants from here through DELETE_WINDOWS_CONTROL each build one
   * digital command class; none of them takes window numbers at construction time.
   */
  CLEAR_WINDOW_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ClearWindowCommand(displayController);
    }
  },

  DISPLAY_WINDOWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DisplayWindowsCommand(displayController);
    }
  },

  HIDE_WINDOWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new HideWindowsCommand(displayController);
    }
  },

  TOGGLE_WINDOWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ToggleWindowsCommand(displayController);
    }
  },

  DELETE_WINDOWS_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DeleteWindowsCommand(displayController);
    }
  },

  /**
   * DELAY_START and DELAY_STOP map to two independent classes; this enum does not link or order
   * them in any way.
   */
  DELAY_START_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DelayStartCommand(displayController);
    }
  },

  DELAY_STOP_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DelayStopCommand(displayController);
    }
  },

  /**
   * RESET_CONTROL builds a command like any other constant; nothing in this enum clears state when
   * it is chosen.
   */
  RESET_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new ResetCommand(displayController);
    }
  },

  /**
   * The pen and window attribute constants get only the display controller when the command is
   * built, so any attribute values have to reach the command some other way.
   */
  SET_PEN_ATTRIBUTES_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetPenAttributesCommand(displayController);
    }
  },

  SET_PEN_COLOR_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetPenColorCommand(displayController);
    }
  },

  SET_PEN_LOCATION_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetPenLocationCommand(displayController);
    }
  },

  SET_WINDOW_ATTRIBUTES_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new SetWindowAttributesCommand(displayController);
    }
  },

  /**
   * The define-window constants mirror the set-current-window group: one class per window number
   * from 0 to 7, with no shared parameterised class.
   */
  DEFINE_WINDOW_0_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow0Command(displayController);
    }
  },

  DEFINE_WINDOW_1_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow1Command(displayController);
    }
  },

  DEFINE_WINDOW_2_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow2Command(displayController);
    }
  },

  DEFINE_WINDOW_3_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow3Command(displayController);
    }
  },

  DEFINE_WINDOW_4_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow4Command(displayController);
    }
  },

  DEFINE_WINDOW_5_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow5Command(displayController);
    }
  },

  DEFINE_WINDOW_6_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow6Command(displayController);
    }
  },

  /**
   * DEFINE_WINDOW_7_CONTROL is the last constant, and the semicolon that ends it closes the
   * constant list before the static fields and methods.
   */
  DEFINE_WINDOW_7_CONTROL {
    @Override
    public CCCommand getControlCommand(CCDisplayController displayController) {
      return new DefineWindow7Command(displayController);
    }
  };

  /**
   * Keyed by the exact result of name(), so lookups are case-sensitive: "RESET_CONTROL" finds a
   * constant, while "reset_control" does not. The map is written only inside the static block
   * below.
   */
  private static final Map<String, CCControlType> MAP_BY_NAME = new HashMap<>();
  static {
    // Enum constants are built before static initialisers that follow them, so values() here
    // already holds every constant. The map ends up with one entry per constant, 49 in total.
    CCControlType[] types = values();
    for (CCControlType ct : types) {
      // Constant names are unique within an enum, so no put here ever replaces an earlier entry.
      MAP_BY_NAME.put(ct.name(), ct);
    }
  }

  /**
   * Returns null for any name that matches no constant, instead of throwing as valueOf does, so
   * callers must check the result before calling getControlCommand. A null name also yields null,
   * since HashMap allows a null key.
   */
  public static CCControlType getByName(String name) {
    return MAP_BY_NAME.get(name);
  }

  /**
   * Each constant supplies its own body. The controller is passed to the command's constructor
   * unchecked, so a null controller reaches the command as is.
   */
  public abstract CCCommand getControlCommand(CCDisplayController displayController);
}
