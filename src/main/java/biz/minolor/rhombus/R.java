package biz.minolor.rhombus;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int beginners=0x7f080000;
        public static final int puzzle_types=0x7f080001;
    }
    public static final class attr {
        public static final int linesBallStyle=0x7f010000;
        public static final int puzzleBallStyle=0x7f010001;
    }
    public static final class color {
        public static final int CheckBoxColor=0x7f050004;
        public static final int DarkBlue=0x7f050002;
        public static final int Red=0x7f050001;
        public static final int Sapphirine=0x7f050000;
        public static final int TransparentColor=0x7f050003;
    }
    public static final class dimen {
        public static final int button_size=0x7f060003;
        public static final int cell_size=0x7f060000;
        public static final int lines_score_text_size=0x7f060006;
        public static final int num_text_size=0x7f060004;
        public static final int puzzle_cell_size=0x7f060002;
        public static final int score_text_size=0x7f060005;
        public static final int score_width=0x7f060001;
        public static final int sudoku_table_size=0x7f060007;
    }
    public static final class drawable {
        public static final int b_info_v_dis=0x7f020000;
        public static final int b_info_v_normal=0x7f020001;
        public static final int b_info_v_pressed=0x7f020002;
        public static final int b_v_info=0x7f020003;
        public static final int back_flowers_1=0x7f020004;
        public static final int balls_background=0x7f020005;
        public static final int button_background=0x7f020006;
        public static final int circle_cap=0x7f020007;
        public static final int computer_move_animat=0x7f020008;
        public static final int ic_camomile_normal=0x7f020009;
        public static final int ic_camomile_sel=0x7f02000a;
        public static final int ic_game_over=0x7f02000b;
        public static final int ic_game_over_comp=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ic_new_game=0x7f02000e;
        public static final int ic_undo=0x7f02000f;
        public static final int mine_background=0x7f020010;
        public static final int mine_exploded=0x7f020011;
        public static final int mine_exploded_select=0x7f020012;
        public static final int open_normal=0x7f020013;
        public static final int open_pressed=0x7f020014;
        public static final int puzzle_comp_normal=0x7f020015;
        public static final int puzzle_empty=0x7f020016;
        public static final int puzzle_normal_b=0x7f020017;
        public static final int puzzle_normal_t=0x7f020018;
        public static final int rays=0x7f020019;
        public static final int red_back=0x7f02001a;
        public static final int red_back_oval=0x7f02001b;
        public static final int sapphirine_back=0x7f02001c;
    }
    public static final class id {
        public static final int Button_0_1=0x7f0a0004;
        public static final int Button_0_2=0x7f0a0006;
        public static final int Button_1_1=0x7f0a000a;
        public static final int Button_1_2=0x7f0a000c;
        public static final int Button_1_3=0x7f0a000d;
        public static final int Button_1_4=0x7f0a000e;
        public static final int Button_1_5=0x7f0a000f;
        public static final int Button_2_1=0x7f0a0012;
        public static final int Button_2_2=0x7f0a0014;
        public static final int Button_2_3=0x7f0a0016;
        public static final int Button_2_4=0x7f0a0018;
        public static final int Button_3_1=0x7f0a001b;
        public static final int Button_3_2=0x7f0a001c;
        public static final int Button_3_3=0x7f0a001d;
        public static final int Button_3_4=0x7f0a001e;
        public static final int Button_3_5=0x7f0a001f;
        public static final int Button_4_1=0x7f0a0022;
        public static final int Button_4_2=0x7f0a0024;
        public static final int Button_4_3=0x7f0a0026;
        public static final int Button_4_4=0x7f0a0028;
        public static final int Button_5_1=0x7f0a002b;
        public static final int Button_5_2=0x7f0a002c;
        public static final int Button_5_3=0x7f0a002d;
        public static final int Button_5_4=0x7f0a002e;
        public static final int Button_5_5=0x7f0a002f;
        public static final int Button_6_1=0x7f0a0032;
        public static final int Button_6_2=0x7f0a0034;
        public static final int Button_6_3=0x7f0a0036;
        public static final int Button_6_4=0x7f0a0038;
        public static final int Button_7_1=0x7f0a003b;
        public static final int Button_7_2=0x7f0a003c;
        public static final int Button_7_3=0x7f0a003d;
        public static final int Button_7_4=0x7f0a003e;
        public static final int Button_7_5=0x7f0a003f;
        public static final int Button_8_1=0x7f0a0043;
        public static final int Button_8_2=0x7f0a0045;
        public static final int GameOverImage=0x7f0a0055;
        public static final int Image_0_1=0x7f0a0003;
        public static final int Image_0_2=0x7f0a0005;
        public static final int Image_0_3=0x7f0a0007;
        public static final int Image_2_1=0x7f0a0011;
        public static final int Image_2_2=0x7f0a0013;
        public static final int Image_2_3=0x7f0a0015;
        public static final int Image_2_4=0x7f0a0017;
        public static final int Image_2_5=0x7f0a0019;
        public static final int Image_4_1=0x7f0a0021;
        public static final int Image_4_2=0x7f0a0023;
        public static final int Image_4_3=0x7f0a0025;
        public static final int Image_4_4=0x7f0a0027;
        public static final int Image_4_5=0x7f0a0029;
        public static final int Image_6_1=0x7f0a0031;
        public static final int Image_6_2=0x7f0a0033;
        public static final int Image_6_3=0x7f0a0035;
        public static final int Image_6_4=0x7f0a0037;
        public static final int Image_6_5=0x7f0a0039;
        public static final int Image_8_1=0x7f0a0042;
        public static final int Image_8_2=0x7f0a0044;
        public static final int Image_8_3=0x7f0a0046;
        public static final int NewGameButton=0x7f0a0041;
        public static final int RedScoreText=0x7f0a0002;
        public static final int SapphirineScoreText=0x7f0a0047;
        public static final int UndoButton=0x7f0a0008;
        public static final int balls_counter=0x7f0a004f;
        public static final int buttonCaomomileFild=0x7f0a005e;
        public static final int buttonLines=0x7f0a005a;
        public static final int buttonMines=0x7f0a005c;
        public static final int buttonPuzzle=0x7f0a005b;
        public static final int buttonSudoku=0x7f0a005d;
        public static final int checkStartGameSelect=0x7f0a0048;
        public static final int compProcessIndicator=0x7f0a000b;
        public static final int forImageRays=0x7f0a0053;
        public static final int fragments_container=0x7f0a0054;
        public static final int gameLinesLayout=0x7f0a0050;
        public static final int gameMinesLayout=0x7f0a0057;
        public static final int gamePuzzleLayout=0x7f0a0058;
        public static final int gameStartLayout=0x7f0a0059;
        public static final int gameSudokuLayout=0x7f0a005f;
        public static final int gameTableLayout=0x7f0a0000;
        public static final int gameTimerTextView=0x7f0a0056;
        public static final int imageViewBackground=0x7f0a0052;
        public static final int lines_score=0x7f0a004b;
        public static final int linesball_n_0=0x7f0a004c;
        public static final int linesball_n_1=0x7f0a004d;
        public static final int linesball_n_2=0x7f0a004e;
        public static final int mainGameLayout=0x7f0a0051;
        public static final int numbers_list=0x7f0a0049;
        public static final int sudTableRow0=0x7f0a0060;
        public static final int sudTableRow1=0x7f0a0064;
        public static final int sudTableRow2=0x7f0a0068;
        public static final int tableRow0=0x7f0a0001;
        public static final int tableRow1=0x7f0a0009;
        public static final int tableRow2=0x7f0a0010;
        public static final int tableRow3=0x7f0a001a;
        public static final int tableRow4=0x7f0a0020;
        public static final int tableRow5=0x7f0a002a;
        public static final int tableRow6=0x7f0a0030;
        public static final int tableRow7=0x7f0a003a;
        public static final int tableRow8=0x7f0a0040;
        public static final int tableSudoku_0=0x7f0a0061;
        public static final int tableSudoku_1=0x7f0a0062;
        public static final int tableSudoku_2=0x7f0a0063;
        public static final int tableSudoku_3=0x7f0a0065;
        public static final int tableSudoku_4=0x7f0a0066;
        public static final int tableSudoku_5=0x7f0a0067;
        public static final int tableSudoku_6=0x7f0a0069;
        public static final int tableSudoku_7=0x7f0a006a;
        public static final int tableSudoku_8=0x7f0a006b;
        public static final int toastLayout=0x7f0a006c;
        public static final int toastText=0x7f0a006e;
        public static final int toastTitle=0x7f0a006d;
        public static final int topPanel=0x7f0a004a;
    }
    public static final class layout {
        public static final int chamomile_fr=0x7f030000;
        public static final int chamomile_table=0x7f030001;
        public static final int check_start_select_game=0x7f030002;
        public static final int dialog_numbers_list=0x7f030003;
        public static final int lines_fr=0x7f030004;
        public static final int main_game=0x7f030005;
        public static final int mine_fr=0x7f030006;
        public static final int puzzle_fr=0x7f030007;
        public static final int start_fragment=0x7f030008;
        public static final int sudoku_fr=0x7f030009;
        public static final int sudoku_table=0x7f03000a;
        public static final int toast_layout=0x7f03000b;
    }
    public static final class raw {
        public static final int game_over_loss=0x7f040000;
        public static final int game_over_win=0x7f040001;
        public static final int new_game=0x7f040002;
        public static final int puzzle=0x7f040003;
    }
    public static final class string {
        public static final int about=0x7f070019;
        public static final int app_name_final=0x7f070000;
        public static final int author_website=0x7f070012;
        public static final int background=0x7f070008;
        public static final int best_score=0x7f07000d;
        public static final int best_time=0x7f07000c;
        public static final int c_description=0x7f070007;
        public static final int camonile_fild_name=0x7f070001;
        public static final int for_minesweeper=0x7f070016;
        public static final int help_for_user=0x7f07001a;
        public static final int in_the_begining=0x7f07001b;
        public static final int lines_game_name=0x7f070003;
        public static final int minesweeper_game_name=0x7f070005;
        public static final int null_score=0x7f070006;
        public static final int other_apps=0x7f07001e;
        public static final int out_of_game=0x7f07000a;
        public static final int puzzle_game_name=0x7f070002;
        public static final int quit_game=0x7f07000b;
        public static final int rate_app=0x7f07001d;
        public static final int recommendation_for_social=0x7f070014;
        public static final int recommendation_for_social_subject=0x7f070015;
        public static final int reset=0x7f07000e;
        public static final int select_game=0x7f070011;
        public static final int select_game_at_start=0x7f070009;
        public static final int select_puzzle_type=0x7f07001c;
        public static final int share=0x7f070013;
        public static final int start_new_game=0x7f070010;
        public static final int sudoku_game_name=0x7f070004;
        public static final int undo=0x7f07000f;
        public static final int welcome=0x7f070017;
        public static final int welcome_for_user=0x7f070018;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int BallImageStyle=0x7f090009;
        public static final int CapStyle=0x7f09000b;
        public static final int HorizontalButtonStyle=0x7f090004;
        public static final int LinesBallStyle=0x7f09000a;
        public static final int PuzzleNumStyle=0x7f090008;
        public static final int ScoreTextStyle=0x7f09000d;
        public static final int ScrollViewStyle=0x7f09000c;
        public static final int SelectGameStyle=0x7f090002;
        public static final int SudokuTableSizeStyle=0x7f090006;
        public static final int TileSizeStyle=0x7f090005;
        public static final int TileStyle=0x7f090007;
        public static final int ToastTextStyle=0x7f09000e;
        public static final int TranslucentActionBar=0x7f09000f;
        public static final int TranslucentBar=0x7f090010;
        public static final int VerticalButtonStyle=0x7f090003;
    }
}
