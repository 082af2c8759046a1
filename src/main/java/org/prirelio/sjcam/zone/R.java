package org.prirelio.sjcam.zone;

/** An aapt-generated class to hold resource IDs. */
public final class R {
    public static final class dimen {
        public static final int _sp_50 = 2131165184;
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int btn_h = 2131165277;
        public static final int camera_h = 2131165279;
        public static final int dimen_104 = 2131165365;
        public static final int dimen_60 = 2131165372;
        public static final int dimen_80 = 2131165373;
        public static final int dimen_82 = 2131165374;
        public static final int dimen_86 = 2131165375;
        public static final int dimen_90 = 2131165376;
        public static final int dimen_94 = 2131165377;
        public static final int dp5 = 2131165381;
        public static final int dp_0 = 2131165382;
        public static final int dp_0_1 = 2131165383;
        public static final int dp_0_5 = 2131165384;
        public static final int dp_1 = 2131165385;
        public static final int dp_10 = 2131165386;
        public static final int dp_100 = 2131165387;
        public static final int dp_101 = 2131165388;
        public static final int dp_102 = 2131165389;
        public static final int dp_103 = 2131165390;
        public static final int dp_104 = 2131165391;
        public static final int dp_105 = 2131165392;
        public static final int dp_106 = 2131165393;
        public static final int dp_107 = 2131165394;
        public static final int dp_108 = 2131165395;
        public static final int dp_109 = 2131165396;
        public static final int dp_11 = 2131165397;
        public static final int dp_110 = 2131165398;
        public static final int dp_111 = 2131165399;
        public static final int dp_112 = 2131165400;
        public static final int dp_113 = 2131165401;
        public static final int dp_114 = 2131165402;
        public static final int dp_115 = 2131165403;
        public static final int dp_116 = 2131165404;
        public static final int dp_117 = 2131165405;
        public static final int dp_118 = 2131165406;
        public static final int dp_119 = 2131165407;
        public static final int dp_12 = 2131165408;
        public static final int dp_120 = 2131165409;
        public static final int dp_121 = 2131165410;
        public static final int dp_122 = 2131165411;
        public static final int dp_123 = 2131165412;
        public static final int dp_124 = 2131165413;
        public static final int dp_125 = 2131165414;
        public static final int dp_126 = 2131165415;
        public static final int dp_127 = 2131165416;
        public static final int dp_128 = 2131165417;
        public static final int dp_129 = 2131165418;
        public static final int dp_13 = 2131165419;
        public static final int dp_130 = 2131165420;
        public static final int dp_131 = 2131165421;
        public static final int dp_132 = 2131165422;
        public static final int dp_133 = 2131165423;
        public static final int dp_134 = 2131165424;
        public static final int dp_135 = 2131165425;
        public static final int dp_136 = 2131165426;
        public static final int dp_137 = 2131165427;
        public static final int dp_138 = 2131165428;
        public static final int dp_139 = 2131165429;
        public static final int dp_14 = 2131165430;
        public static final int dp_140 = 2131165431;
        public static final int dp_141 = 2131165432;
        public static final int dp_142 = 2131165433;
        public static final int dp_143 = 2131165434;
        public static final int dp_144 = 2131165435;
        public static final int dp_145 = 2131165436;
        public static final int dp_146 = 2131165437;
        public static final int dp_147 = 2131165438;
        public static final int dp_148 = 2131165439;
        public static final int dp_149 = 2131165440;
        public static final int dp_15 = 2131165441;
        public static final int dp_150 = 2131165442;
        public static final int dp_151 = 2131165443;
        public static final int dp_152 = 2131165444;
        public static final int dp_153 = 2131165445;
        public static final int dp_154 = 2131165446;
        public static final int dp_155 = 2131165447;
        public static final int dp_156 = 2131165448;
        public static final int dp_157 = 2131165449;
        public static final int dp_158 = 2131165450;
        public static final int dp_159 = 2131165451;
        public static final int dp_16 = 2131165452;
        public static final int dp_160 = 2131165453;
        public static final int dp_161 = 2131165454;
        public static final int dp_162 = 2131165455;
        public static final int dp_163 = 2131165456;
        public static final int dp_164 = 2131165457;
        public static final int dp_165 = 2131165458;
        public static final int dp_166 = 2131165459;
        public static final int dp_167 = 2131165460;
        public static final int dp_168 = 2131165461;
        public static final int dp_169 = 2131165462;
        public static final int dp_17 = 2131165463;
        public static final int dp_170 = 2131165465;
        public static final int dp_17_5 = 2131165464;
        public static final int dp_171 = 2131165466;
        public static final int dp_172 = 2131165467;
        public static final int dp_173 = 2131165468;
        public static final int dp_174 = 2131165469;
        public static final int dp_175 = 2131165470;
        public static final int dp_176 = 2131165471;
        public static final int dp_177 = 2131165472;
        public static final int dp_178 = 2131165473;
        public static final int dp_179 = 2131165474;
        public static final int dp_18 = 2131165475;
        public static final int dp_180 = 2131165476;
        public static final int dp_181 = 2131165477;
        public static final int dp_182 = 2131165478;
        public static final int dp_183 = 2131165479;
        public static final int dp_184 = 2131165480;
        public static final int dp_185 = 2131165481;
        public static final int dp_186 = 2131165482;
        public static final int dp_187 = 2131165483;
        public static final int dp_188 = 2131165484;
        public static final int dp_189 = 2131165485;
        public static final int dp_19 = 2131165486;
        public static final int dp_190 = 2131165487;
        public static final int dp_191 = 2131165488;
        public static final int dp_192 = 2131165489;
        public static final int dp_193 = 2131165490;
        public static final int dp_194 = 2131165491;
        public static final int dp_195 = 2131165492;
        public static final int dp_196 = 2131165493;
        public static final int dp_197 = 2131165494;
        public static final int dp_198 = 2131165495;
        public static final int dp_199 = 2131165496;
        public static final int dp_1_5 = 2131165497;
        public static final int dp_2 = 2131165498;
        public static final int dp_20 = 2131165499;
        public static final int dp_200 = 2131165500;
        public static final int dp_201 = 2131165501;
        public static final int dp_202 = 2131165502;
        public static final int dp_203 = 2131165503;
        public static final int dp_204 = 2131165504;
        public static final int dp_205 = 2131165505;
        public static final int dp_206 = 2131165506;
        public static final int dp_207 = 2131165507;
        public static final int dp_208 = 2131165508;
        public static final int dp_209 = 2131165509;
        public static final int dp_21 = 2131165510;
        public static final int dp_210 = 2131165511;
        public static final int dp_211 = 2131165512;
        public static final int dp_212 = 2131165513;
        public static final int dp_213 = 2131165514;
        public static final int dp_214 = 2131165515;
        public static final int dp_215 = 2131165516;
        public static final int dp_216 = 2131165517;
        public static final int dp_217 = 2131165518;
        public static final int dp_218 = 2131165519;
        public static final int dp_219 = 2131165520;
        public static final int dp_22 = 2131165521;
        public static final int dp_220 = 2131165523;
        public static final int dp_22_5 = 2131165522;
        public static final int dp_221 = 2131165524;
        public static final int dp_222 = 2131165525;
        public static final int dp_223 = 2131165526;
        public static final int dp_224 = 2131165527;
        public static final int dp_225 = 2131165528;
        public static final int dp_226 = 2131165529;
        public static final int dp_227 = 2131165530;
        public static final int dp_228 = 2131165531;
        public static final int dp_229 = 2131165532;
        public static final int dp_23 = 2131165533;
        public static final int dp_230 = 2131165535;
        public static final int dp_23_5 = 2131165534;
        public static final int dp_231 = 2131165536;
        public static final int dp_232 = 2131165537;
        public static final int dp_233 = 2131165538;
        public static final int dp_234 = 2131165539;
        public static final int dp_235 = 2131165540;
        public static final int dp_236 = 2131165541;
        public static final int dp_237 = 2131165542;
        public static final int dp_238 = 2131165543;
        public static final int dp_239 = 2131165544;
        public static final int dp_24 = 2131165545;
        public static final int dp_240 = 2131165546;
        public static final int dp_241 = 2131165547;
        public static final int dp_242 = 2131165548;
        public static final int dp_243 = 2131165549;
        public static final int dp_244 = 2131165550;
        public static final int dp_245 = 2131165551;
        public static final int dp_246 = 2131165552;
        public static final int dp_247 = 2131165553;
        public static final int dp_248 = 2131165554;
        public static final int dp_249 = 2131165555;
        public static final int dp_25 = 2131165556;
        public static final int dp_250 = 2131165557;
        public static final int dp_251 = 2131165558;
        public static final int dp_252 = 2131165559;
        public static final int dp_253 = 2131165560;
        public static final int dp_254 = 2131165561;
        public static final int dp_255 = 2131165562;
        public static final int dp_256 = 2131165563;
        public static final int dp_257 = 2131165564;
        public static final int dp_258 = 2131165565;
        public static final int dp_259 = 2131165566;
        public static final int dp_26 = 2131165567;
        public static final int dp_260 = 2131165568;
        public static final int dp_261 = 2131165569;
        public static final int dp_262 = 2131165570;
        public static final int dp_263 = 2131165571;
        public static final int dp_264 = 2131165572;
        public static final int dp_265 = 2131165573;
        public static final int dp_266 = 2131165574;
        public static final int dp_267 = 2131165575;
        public static final int dp_268 = 2131165576;
        public static final int dp_269 = 2131165577;
        public static final int dp_27 = 2131165578;
        public static final int dp_270 = 2131165579;
        public static final int dp_271 = 2131165580;
        public static final int dp_272 = 2131165581;
        public static final int dp_273 = 2131165582;
        public static final int dp_274 = 2131165583;
        public static final int dp_275 = 2131165584;
        public static final int dp_276 = 2131165585;
        public static final int dp_277 = 2131165586;
        public static final int dp_278 = 2131165587;
        public static final int dp_279 = 2131165588;
        public static final int dp_28 = 2131165589;
        public static final int dp_280 = 2131165590;
        public static final int dp_281 = 2131165591;
        public static final int dp_282 = 2131165592;
        public static final int dp_283 = 2131165593;
        public static final int dp_284 = 2131165594;
        public static final int dp_285 = 2131165595;
        public static final int dp_286 = 2131165596;
        public static final int dp_287 = 2131165597;
        public static final int dp_288 = 2131165598;
        public static final int dp_289 = 2131165599;
        public static final int dp_29 = 2131165600;
        public static final int dp_290 = 2131165601;
        public static final int dp_291 = 2131165602;
        public static final int dp_292 = 2131165603;
        public static final int dp_293 = 2131165604;
        public static final int dp_294 = 2131165605;
        public static final int dp_295 = 2131165606;
        public static final int dp_296 = 2131165607;
        public static final int dp_297 = 2131165608;
        public static final int dp_298 = 2131165609;
        public static final int dp_299 = 2131165610;
        public static final int dp_2_5 = 2131165611;
        public static final int dp_3 = 2131165612;
        public static final int dp_30 = 2131165613;
        public static final int dp_300 = 2131165614;
        public static final int dp_301 = 2131165615;
        public static final int dp_302 = 2131165616;
        public static final int dp_303 = 2131165617;
        public static final int dp_304 = 2131165618;
        public static final int dp_305 = 2131165619;
        public static final int dp_306 = 2131165620;
        public static final int dp_307 = 2131165621;
        public static final int dp_308 = 2131165622;
        public static final int dp_309 = 2131165623;
        public static final int dp_31 = 2131165624;
        public static final int dp_310 = 2131165625;
        public static final int dp_311 = 2131165626;
        public static final int dp_312 = 2131165627;
        public static final int dp_313 = 2131165628;
        public static final int dp_314 = 2131165629;
        public static final int dp_315 = 2131165630;
        public static final int dp_316 = 2131165631;
        public static final int dp_317 = 2131165632;
        public static final int dp_318 = 2131165633;
        public static final int dp_319 = 2131165634;
        public static final int dp_32 = 2131165635;
        public static final int dp_320 = 2131165636;
        public static final int dp_321 = 2131165637;
        public static final int dp_322 = 2131165638;
        public static final int dp_323 = 2131165639;
        public static final int dp_324 = 2131165640;
        public static final int dp_325 = 2131165641;
        public static final int dp_326 = 2131165642;
        public static final int dp_327 = 2131165643;
        public static final int dp_328 = 2131165644;
        public static final int dp_329 = 2131165645;
        public static final int dp_33 = 2131165646;
        public static final int dp_330 = 2131165647;
        public static final int dp_331 = 2131165648;
        public static final int dp_332 = 2131165649;
        public static final int dp_333 = 2131165650;
        public static final int dp_334 = 2131165651;
        public static final int dp_335 = 2131165652;
        public static final int dp_336 = 2131165653;
        public static final int dp_337 = 2131165654;
        public static final int dp_338 = 2131165655;
        public static final int dp_339 = 2131165656;
        public static final int dp_34 = 2131165657;
        public static final int dp_340 = 2131165658;
        public static final int dp_341 = 2131165659;
        public static final int dp_342 = 2131165660;
        public static final int dp_343 = 2131165661;
        public static final int dp_344 = 2131165662;
        public static final int dp_345 = 2131165663;
        public static final int dp_346 = 2131165664;
        public static final int dp_347 = 2131165665;
        public static final int dp_348 = 2131165666;
        public static final int dp_349 = 2131165667;
        public static final int dp_35 = 2131165668;
        public static final int dp_350 = 2131165669;
        public static final int dp_351 = 2131165670;
        public static final int dp_352 = 2131165671;
        public static final int dp_353 = 2131165672;
        public static final int dp_354 = 2131165673;
        public static final int dp_355 = 2131165674;
        public static final int dp_356 = 2131165675;
        public static final int dp_357 = 2131165676;
        public static final int dp_358 = 2131165677;
        public static final int dp_359 = 2131165678;
        public static final int dp_36 = 2131165679;
        public static final int dp_360 = 2131165680;
        public static final int dp_365 = 2131165681;
        public static final int dp_37 = 2131165682;
        public static final int dp_370 = 2131165683;
        public static final int dp_38 = 2131165684;
        public static final int dp_39 = 2131165685;
        public static final int dp_3_5 = 2131165686;
        public static final int dp_4 = 2131165687;
        public static final int dp_40 = 2131165688;
        public static final int dp_400 = 2131165689;
        public static final int dp_41 = 2131165690;
        public static final int dp_410 = 2131165691;
        public static final int dp_42 = 2131165692;
        public static final int dp_422 = 2131165693;
        public static final int dp_43 = 2131165694;
        public static final int dp_438 = 2131165695;
        public static final int dp_44 = 2131165696;
        public static final int dp_45 = 2131165697;
        public static final int dp_46 = 2131165698;
        public static final int dp_47 = 2131165699;
        public static final int dp_472 = 2131165700;
        public static final int dp_48 = 2131165701;
        public static final int dp_49 = 2131165702;
        public static final int dp_4_5 = 2131165703;
        public static final int dp_5 = 2131165704;
        public static final int dp_50 = 2131165705;
        public static final int dp_500 = 2131165706;
        public static final int dp_51 = 2131165707;
        public static final int dp_52 = 2131165708;
        public static final int dp_53 = 2131165709;
        public static final int dp_54 = 2131165710;
        public static final int dp_55 = 2131165711;
        public static final int dp_56 = 2131165712;
        public static final int dp_57 = 2131165713;
        public static final int dp_58 = 2131165714;
        public static final int dp_59 = 2131165715;
        public static final int dp_6 = 2131165716;
        public static final int dp_60 = 2131165717;
        public static final int dp_600 = 2131165718;
        public static final int dp_61 = 2131165719;
        public static final int dp_62 = 2131165720;
        public static final int dp_63 = 2131165721;
        public static final int dp_64 = 2131165722;
        public static final int dp_640 = 2131165723;
        public static final int dp_65 = 2131165724;
        public static final int dp_66 = 2131165725;
        public static final int dp_67 = 2131165726;
        public static final int dp_68 = 2131165727;
        public static final int dp_69 = 2131165728;
        public static final int dp_7 = 2131165729;
        public static final int dp_70 = 2131165730;
        public static final int dp_71 = 2131165731;
        public static final int dp_72 = 2131165732;
        public static final int dp_720 = 2131165733;
        public static final int dp_73 = 2131165734;
        public static final int dp_74 = 2131165735;
        public static final int dp_75 = 2131165736;
        public static final int dp_76 = 2131165737;
        public static final int dp_77 = 2131165738;
        public static final int dp_78 = 2131165739;
        public static final int dp_79 = 2131165740;
        public static final int dp_8 = 2131165741;
        public static final int dp_80 = 2131165742;
        public static final int dp_81 = 2131165743;
        public static final int dp_82 = 2131165744;
        public static final int dp_83 = 2131165745;
        public static final int dp_84 = 2131165746;
        public static final int dp_85 = 2131165747;
        public static final int dp_86 = 2131165749;
        public static final int dp_87 = 2131165750;
        public static final int dp_88 = 2131165751;
        public static final int dp_89 = 2131165752;
        public static final int dp_9 = 2131165753;
        public static final int dp_90 = 2131165754;
        public static final int dp_91 = 2131165755;
        public static final int dp_92 = 2131165756;
        public static final int dp_93 = 2131165757;
        public static final int dp_94 = 2131165758;
        public static final int dp_95 = 2131165759;
        public static final int dp_96 = 2131165760;
        public static final int dp_97 = 2131165761;
        public static final int dp_98 = 2131165762;
        public static final int dp_99 = 2131165763;
        public static final int dp_m_1 = 2131165764;
        public static final int dp_m_10 = 2131165765;
        public static final int dp_m_12 = 2131165766;
        public static final int dp_m_15 = 2131165767;
        public static final int dp_m_2 = 2131165768;
        public static final int dp_m_20 = 2131165769;
        public static final int dp_m_3 = 2131165770;
        public static final int dp_m_30 = 2131165771;
        public static final int dp_m_5 = 2131165772;
        public static final int dp_m_60 = 2131165773;
        public static final int dp_m_8 = 2131165774;
        public static final int fab_margin = 2131165819;
        public static final int fab_size_mini = 2131165820;
        public static final int fab_size_normal = 2131165821;
        public static final int hot_table_radius = 2131165848;
        public static final int hot_table_radius_width = 2131165849;
        public static final int ico_woh = 2131165850;
        public static final int icon_h = 2131165851;
        public static final int icon_w = 2131165852;
        public static final int labels_text_size = 2131165859;
        public static final int logo_height = 2131165860;
        public static final int logo_magin = 2131165861;
        public static final int logo_width = 2131165862;
        public static final int magin = 2131166251;
        public static final int maginBottom = 2131166252;
        public static final int maginLeft = 2131166253;
        public static final int maginRight = 2131166254;
        public static final int maginTop = 2131166255;
        public static final int margin_10 = 2131166257;
        public static final int sp8 = 2131166568;
        public static final int sp_10 = 2131166569;
        public static final int sp_11 = 2131166570;
        public static final int sp_12 = 2131166571;
        public static final int sp_13 = 2131166572;
        public static final int sp_14 = 2131166573;
        public static final int sp_15 = 2131166574;
        public static final int sp_16 = 2131166575;
        public static final int sp_17 = 2131166576;
        public static final int sp_18 = 2131166577;
        public static final int sp_19 = 2131166578;
        public static final int sp_20 = 2131166579;
        public static final int sp_21 = 2131166580;
        public static final int sp_22 = 2131166581;
        public static final int sp_23 = 2131166582;
        public static final int sp_24 = 2131166583;
        public static final int sp_25 = 2131166584;
        public static final int sp_28 = 2131166585;
        public static final int sp_30 = 2131166586;
        public static final int sp_32 = 2131166587;
        public static final int sp_34 = 2131166588;
        public static final int sp_36 = 2131166589;
        public static final int sp_38 = 2131166590;
        public static final int sp_40 = 2131166591;
        public static final int sp_42 = 2131166592;
        public static final int sp_48 = 2131166593;
        public static final int sp_6 = 2131166594;
        public static final int sp_7 = 2131166595;
        public static final int sp_8 = 2131166596;
        public static final int sp_9 = 2131166597;
        public static final int table_height = 2131166610;
        public static final int textSize_16 = 2131166611;
        public static final int textSize_18 = 2131166612;
        public static final int text_10 = 2131166613;
        public static final int text_11 = 2131166614;
        public static final int text_12 = 2131166615;
        public static final int text_13 = 2131166616;
        public static final int text_15 = 2131166617;
        public static final int text_17 = 2131166618;
        public static final int text_18 = 2131166619;
        public static final int text_22 = 2131166620;
        public static final int text_height = 2131166621;
        public static final int title_bar_height = 2131166665;
        public static final int title_bar_text_size = 2131166666;
        public static final int tv_h = 2131166676;
        public static final int tv_w = 2131166677;
        public static final int ucrop_default_crop_frame_stoke_width = 2131166678;
        public static final int ucrop_default_crop_grid_stoke_width = 2131166679;
        public static final int ucrop_padding_crop_frame = 2131166690;
        public static final int view_h = 2131166763;
        public static final int view_w = 2131166764;

        private dimen() {}
    }

  /** The drawable resources */
  public static final class drawable {
    private drawable() {}

    public static final int activity_button_selector = 0x7f080077;

    public static final int activity_button_text_color_selector = 0x7f080078;

    public static final int activity_dialog_bg = 0x7f080079;

    public static final int activity_list_button_selected = 0x7f08007a;

    public static final int activity_list_button_unselected = 0x7f08007b;

    public static final int addlabel_item_selecter = 0x7f08007e;

    public static final int audio_seekbar_drawable = 0x7f080083;

    public static final int baseline_add_24 = 0x7f080089;

    public static final int baseline_dark_mode_36 = 0x7f08008a;

    public static final int baseline_light_mode_36 = 0x7f08008b;

    public static final int baseline_pause_circle_24 = 0x7f08008c;

    public static final int baseline_play_circle_24 = 0x7f08008d;

    public static final int baseline_screen_rotation_24 = 0x7f08008e;

    public static final int baseline_share_24 = 0x7f08008f;

    public static final int battery_animation = 0x7f080090;

    public static final int bg_btn_dis = 0x7f080098;

    public static final int bg_btn_nor = 0x7f08009a;

    public static final int bg_btn_pre = 0x7f08009b;

    public static final int bg_comment_edittext_new = 0x7f0800a0;

    public static final int bg_comment_send = 0x7f0800a1;

    public static final int bg_folder_item = 0x7f0800b3;

    public static final int bg_image_folder = 0x7f0800b4;

    public static final int bg_round = 0x7f0800bd;

    public static final int ble_connecting_animation = 0x7f0800d7;

    public static final int blue_bg = 0x7f0800d8;

    public static final int bored_bg = 0x7f0800d9;

    public static final int btn_gray_round3_bg = 0x7f0800fb;

    public static final int btn_yellow_round3_bg = 0x7f08010f;

    public static final int cam_car_selector = 0x7f080112;

    public static final int cam_charge_record_selector = 0x7f080113;

    public static final int cam_model_capture_auto_selector = 0x7f080114;

    public static final int cam_model_capture_selector = 0x7f080115;

    public static final int cam_model_capture_shoot_selector = 0x7f080116;

    public static final int cam_model_capture_timelapse_selector = 0x7f080117;

    public static final int cam_model_slow_rec_selector = 0x7f080118;

    public static final int cam_model_text_selector = 0x7f080119;

    public static final int cam_model_video_lapse_selector = 0x7f08011a;

    public static final int cam_model_video_photo_selector = 0x7f08011b;

    public static final int cam_normal_record_selector = 0x7f08011c;

    public static final int cam_portrait_record_selector = 0x7f08011d;

    public static final int cam_record_selector = 0x7f08011e;

    public static final int camera_model_capture = 0x7f08012b;

    public static final int camera_model_capture_shoot = 0x7f08012c;

    public static final int camera_model_capture_timelapse = 0x7f08012d;

    public static final int camera_model_record = 0x7f08012e;

    public static final int camera_model_record_short = 0x7f08012f;

    public static final int camera_model_record_timelapse = 0x7f080130;

    public static final int capture_timelapse_selector = 0x7f080134;

    public static final int card_bg = 0x7f080135;

    public static final int charging_anim = 0x7f080143;

    public static final int choose_selector = 0x7f080149;

    public static final int circle_gray = 0x7f08014a;

    public static final int comment_follow_bg = 0x7f080160;

    public static final int common_white_fillet_shape = 0x7f080174;

    public static final int dialog_corner_bg = 0x7f080188;

    public static final int dialog_round10_bg = 0x7f08018b;

    public static final int draft_delete_button_selector = 0x7f080190;

    public static final int duration_edit_icon_selector = 0x7f080197;

    public static final int flashlight_selector = 0x7f08023a;

    public static final int follow_btn_bg = 0x7f080242;

    public static final int follow_btn_bg_gray = 0x7f080243;

    public static final int follow_btn_selector = 0x7f080244;

    public static final int frame = 0x7f080246;

    public static final int fullscreen_24px = 0x7f080247;

    public static final int gan = 0x7f08024a;

    public static final int grey_bg = 0x7f08024f;

    public static final int hicam_seekbar_thumb = 0x7f080254;

    public static final int hicam_setting = 0x7f080255;

    public static final int home_card_bg = 0x7f080256;

    public static final int home_connection_bg = 0x7f080257;

    public static final int home_connection_bg_disable = 0x7f080258;

    public static final int home_integral_bg = 0x7f080259;

    public static final int home_sex_man = 0x7f08025a;

    public static final int home_sex_selector = 0x7f08025b;

    public static final int home_sex_woman = 0x7f08025c;

    public static final int ic_action_close = 0x7f080261;

    public static final int ic_add_24dp = 0x7f080263;

    public static final int ic_arrow_back = 0x7f08029f;

    public static final int ic_arrow_back_black_24dp = 0x7f0802a1;

    public static final int ic_baseline_error_outline_24 = 0x7f0802b9;

    public static final int ic_baseline_my_location_24 = 0x7f0802ba;

    public static final int ic_button_go_to_edit_bg = 0x7f08031d;

    public static final int ic_camera_alt_black_24dp = 0x7f080327;

    public static final int ic_check_circle_black_24dp = 0x7f08033f;

    public static final int ic_check_in_selector = 0x7f080340;

    public static final int ic_chevron_right_24dp = 0x7f080342;

    public static final int ic_chevron_right_alpha_black_24dp = 0x7f080343;

    public static final int ic_chevron_right_black_24dp = 0x7f080344;

    public static final int ic_chevron_right_white_24dp = 0x7f080345;

    public static final int ic_circle_point_b3 = 0x7f080346;

    public static final int ic_clear_black_24dp = 0x7f080348;

    public static final int ic_close_white_24dp = 0x7f08034d;

    public static final int ic_cover_shade = 0x7f080366;

    public static final int ic_date_range_white_24dp = 0x7f08037d;

    public static final int ic_default_image = 0x7f08037f;

    public static final int ic_done_black_24dp = 0x7f080385;

    public static final int ic_error_black_24dp = 0x7f0803c7;

    public static final int ic_file_upload_black_24dp = 0x7f0803d4;

    public static final int ic_hot_video = 0x7f0803ed;

    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080403;

    public static final int ic_media_selector = 0x7f080449;

    public static final int ic_media_selectorv2 = 0x7f08044a;

    public static final int ic_menu_black_24dp = 0x7f08044f;

    public static final int ic_menu_camera = 0x7f080450;

    public static final int ic_menu_gallery = 0x7f080453;

    public static final int ic_menu_list_24dp = 0x7f080455;

    public static final int ic_menu_manage = 0x7f080456;

    public static final int ic_menu_send = 0x7f080457;

    public static final int ic_menu_share = 0x7f080458;

    public static final int ic_menu_slideshow = 0x7f080459;

    public static final int ic_more_horiz_black_24dp = 0x7f08045c;

    public static final int ic_more_horiz_white_24dp = 0x7f08045d;

    public static final int ic_navigate_next_black_24dp = 0x7f08047f;

    public static final int ic_new_media_checked_cover = 0x7f080480;

    public static final int ic_new_media_placeholder_512 = 0x7f080481;

    public static final int ic_new_media_placeholder_dark_16_9 = 0x7f080482;

    public static final int ic_new_media_placeholder_dark_512 = 0x7f080483;

    public static final int ic_new_sj620_front = 0x7f080484;

    public static final int ic_radio_button_unchecked_black_24dp = 0x7f08052c;

    public static final int ic_remove_24dp = 0x7f080537;

    public static final int ic_search_black_24dp = 0x7f080548;

    public static final int ic_send_black_24dp = 0x7f08055e;

    public static final int ic_settings_black_24dp = 0x7f08055f;

    public static final int ic_shape_circle_white = 0x7f080564;

    public static final int ic_shape_drag = 0x7f080565;

    public static final int ic_shape_media_lib_menu_bg = 0x7f080568;

    public static final int ic_shape_negative_btn_bg = 0x7f080569;

    public static final int ic_shape_positive_btn_bg = 0x7f08056c;

    public static final int ic_shape_ring_white = 0x7f08056e;

    public static final int ic_shape_round_red = 0x7f08056f;

    public static final int ic_shape_rounded_rectangle_red = 0x7f080570;

    public static final int ic_shape_strong_btn_bg = 0x7f080571;

    public static final int ic_shape_strong_round_bg = 0x7f080572;

    public static final int ic_shape_total_space_bg = 0x7f080573;

    public static final int ic_shape_used_space_bg = 0x7f080575;

    public static final int ic_snackbar_dark_bg = 0x7f08057a;

    public static final int ic_snackbar_light_bg = 0x7f08057b;

    public static final int ic_top_corners_gray_bg = 0x7f0805ed;

    public static final int ic_top_corners_white_bg = 0x7f0805ee;

    public static final int ic_vector_check = 0x7f080619;

    public static final int ic_vector_delete = 0x7f08061a;

    public static final int ic_videocam_white_24dp = 0x7f08061c;

    public static final int ic_zoom_in_green_24dp = 0x7f080665;

    public static final int ic_zoom_in_white_24dp = 0x7f080666;

    public static final int ic_zoom_out_green_24dp = 0x7f080667;

    public static final int ic_zoom_out_white_24dp = 0x7f080668;

    public static final int icon_activity_selector = 0x7f08066d;

    public static final int icon_download_new = 0x7f08066f;

    public static final int icon_hot_selector = 0x7f080673;

    public static final int icon_new_selector = 0x7f080675;

    public static final int item_bg_normal = 0x7f08067c;

    public static final int item_bg_round = 0x7f08067d;

    public static final int item_my_follow_selector = 0x7f08067e;

    public static final int item_my_follow_text_selector = 0x7f08067f;

    public static final int jpush_ic_richpush_actionbar_back = 0x7f080688;

    public static final int jpush_ic_richpush_actionbar_divider = 0x7f080689;

    public static final int jpush_richpush_btn_selector = 0x7f08068b;

    public static final int jpush_richpush_progressbar = 0x7f08068c;

    public static final int layer_progressbar = 0x7f08069e;

    public static final int layout_setting_bg = 0x7f08069f;

    public static final int left_item_selector = 0x7f0806a1;

    public static final int like_count_top_bg = 0x7f0806a2;

    public static final int line_divider = 0x7f0806a3;

    public static final int line_divider_5dp = 0x7f0806a4;

    public static final int line_divider_gray = 0x7f0806a5;

    public static final int live_start_bg = 0x7f0806a7;

    public static final int live_start_bg_v2 = 0x7f0806a8;

    public static final int live_start_no = 0x7f0806a9;

    public static final int live_start_no_v2 = 0x7f0806aa;

    public static final int live_start_sure = 0x7f0806ab;

    public static final int live_start_sure_v2 = 0x7f0806ac;

    public static final int load_failed = 0x7f0806b4;

    public static final int loading_bg = 0x7f0806b6;

    public static final int local_album_selector = 0x7f0806b9;

    public static final int local_album_text_selector = 0x7f0806ba;

    public static final int local_media_time_bg = 0x7f0806bb;

    public static final int login_out_bg = 0x7f0806bd;

    public static final int login_reg_sure = 0x7f0806be;

    public static final int logo_watermark = 0x7f0806bf;

    public static final int main_item_text_selext = 0x7f0806d0;

    public static final int message_bottom_line_black = 0x7f0806f2;

    public static final int message_bottom_line_selector = 0x7f0806f3;

    public static final int message_bottom_line_white = 0x7f0806f4;

    public static final int mic_switch_selector = 0x7f0806f5;

    public static final int music_edit_icon_selector = 0x7f08072c;

    public static final int music_player_point = 0x7f08073f;

    public static final int music_player_progress = 0x7f080740;

    public static final int my_seekbar = 0x7f080746;

    public static final int next_button_bg = 0x7f080748;

    public static final int pad_config_sbar_thumb_n = 0x7f080771;

    public static final int part_edit_icon_selector = 0x7f08079a;

    public static final int photo_issue_edit_filter = 0x7f0807a2;

    public static final int photo_issue_edit_spec_effect = 0x7f0807a3;

    public static final int photo_issue_edit_tools = 0x7f0807a4;

    public static final int play_pause_selector = 0x7f0807aa;

    public static final int player_bg = 0x7f0807ab;

    public static final int player_play_pause = 0x7f0807ac;

    public static final int player_play_pause_fullscreen = 0x7f0807ad;

    public static final int player_point = 0x7f0807ae;

    public static final int player_poress = 0x7f0807af;

    public static final int player_poress_sub = 0x7f0807b0;

    public static final int player_progress = 0x7f0807b1;

    public static final int player_progress_fullscreen = 0x7f0807b2;

    public static final int player_progress_fullscreen2 = 0x7f0807b3;

    public static final int pre_photo_bg = 0x7f0807b5;

    public static final int press = 0x7f0807b6;

    public static final int progress_down = 0x7f0807ba;

    public static final int publish_bg = 0x7f080832;

    public static final int publish_save_text_color = 0x7f080833;

    public static final int publish_share_bg = 0x7f080834;

    public static final int qj_bq_select = 0x7f080835;

    public static final int qj_fz_select = 0x7f080836;

    public static final int qj_hr_select = 0x7f080837;

    public static final int qj_select = 0x7f080838;

    public static final int qj_tly_select = 0x7f080839;

    public static final int qj_vr_select = 0x7f08083a;

    public static final int qj_yy_select = 0x7f08083b;

    public static final int qj_yz_select = 0x7f08083c;

    public static final int record_style = 0x7f080854;

    public static final int ripple = 0x7f080857;

    public static final int ripple_no_border = 0x7f080859;

    public static final int scal_size_selector = 0x7f08085e;

    public static final int scale_edit_icon_selector = 0x7f08085f;

    public static final int screen_lock = 0x7f080875;

    public static final int selector_a_auto_capture = 0x7f080891;

    public static final int selector_a_auto_recorde = 0x7f080892;

    public static final int selector_a_loop_recorde = 0x7f080893;

    public static final int selector_a_normal_capture = 0x7f080894;

    public static final int selector_a_normal_recorde = 0x7f080895;

    public static final int selector_a_notton_recorde = 0x7f080896;

    public static final int selector_a_slow_recorde = 0x7f080897;

    public static final int selector_a_time_capture = 0x7f080898;

    public static final int selector_back_press = 0x7f080899;

    public static final int selector_btn_ble_adjust = 0x7f08089a;

    public static final int selector_btn_ble_delay = 0x7f08089b;

    public static final int selector_btn_ble_setting = 0x7f08089c;

    public static final int selector_btn_calib_style = 0x7f08089d;

    public static final int selector_btn_enable = 0x7f08089e;

    public static final int selector_btn_inretrun = 0x7f08089f;

    public static final int selector_btn_item = 0x7f0808a0;

    public static final int selector_btn_item_v2 = 0x7f0808a1;

    public static final int selector_btn_setting_add = 0x7f0808a2;

    public static final int selector_btn_setting_restore = 0x7f0808a3;

    public static final int selector_btn_setting_sub = 0x7f0808a4;

    public static final int selector_cameralib_item_check = 0x7f0808a5;

    public static final int selector_change_display = 0x7f0808a6;

    public static final int selector_cvd_select_menu = 0x7f0808a7;

    public static final int selector_eye_lock = 0x7f0808a8;

    public static final int selector_eye_lock_live = 0x7f0808a9;

    public static final int selector_eye_lock_live_v2 = 0x7f0808aa;

    public static final int selector_firmware_download_button = 0x7f0808ab;

    public static final int selector_firmware_download_button_textcolor = 0x7f0808ac;

    public static final int selector_item_checked = 0x7f0808ad;

    public static final int selector_listview_bg = 0x7f0808ae;

    public static final int selector_live_start_txt_color = 0x7f0808af;

    public static final int selector_locallib_item_check = 0x7f0808b0;

    public static final int selector_map_normal = 0x7f0808b1;

    public static final int selector_map_satellite = 0x7f0808b2;

    public static final int selector_media_item = 0x7f0808b3;

    public static final int selector_s_collect = 0x7f0808b5;

    public static final int selector_s_content = 0x7f0808b6;

    public static final int selector_s_fans_follow = 0x7f0808b7;

    public static final int selector_s_like = 0x7f0808b8;

    public static final int selector_s_like_pre = 0x7f0808b9;

    public static final int selector_s_like_pre_fullscreen = 0x7f0808ba;

    public static final int selector_s_like_pre_new = 0x7f0808bb;

    public static final int selector_s_like_pre_new_v2 = 0x7f0808bc;

    public static final int selector_s_like_v2 = 0x7f0808bd;

    public static final int selector_s_search_image = 0x7f0808be;

    public static final int selector_s_search_user = 0x7f0808bf;

    public static final int selector_s_search_video = 0x7f0808c0;

    public static final int selector_s_share = 0x7f0808c1;

    public static final int selector_s_share_pre = 0x7f0808c2;

    public static final int selector_s_share_pre_new = 0x7f0808c3;

    public static final int selector_s_translate = 0x7f0808c4;

    public static final int selector_s_uh_follow_pre = 0x7f0808c5;

    public static final int selector_s_uh_follow_usercenter = 0x7f0808c6;

    public static final int selector_s_videoseries_content = 0x7f0808c7;

    public static final int selector_s_videoseries_like = 0x7f0808c8;

    public static final int selector_s_videoseries_share = 0x7f0808c9;

    public static final int selector_s_watch = 0x7f0808ca;

    public static final int selector_s_watch_video_series = 0x7f0808cb;

    public static final int selector_seekbar_thumb = 0x7f0808cc;

    public static final int selector_switch_sex = 0x7f0808cd;

    public static final int selector_top_ok = 0x7f0808ce;

    public static final int selectot_s_follow = 0x7f0808d0;

    public static final int seletor_cvd_build_video2 = 0x7f0808d2;

    public static final int setting_item_bg_selector = 0x7f0808d4;

    public static final int setting_item_press = 0x7f0808d5;

    public static final int shadow = 0x7f0808d7;

    public static final int shap_ = 0x7f0808d8;

    public static final int shap_bule_point = 0x7f0808d9;

    public static final int shape_44bdfe_rect = 0x7f0808da;

    public static final int shape_black_rectangle = 0x7f0808ee;

    public static final int shape_blue_fillet_borde = 0x7f0808ef;

    public static final int shape_blue_rect = 0x7f0808f0;

    public static final int shape_circle_select_normalviewholder = 0x7f0808f2;

    public static final int shape_corner_10_black = 0x7f0808f3;

    public static final int shape_dialog_bg = 0x7f0808f4;

    public static final int shape_dialog_connect_camera_bg = 0x7f0808f5;

    public static final int shape_dialog_connect_camera_help_bg = 0x7f0808f6;

    public static final int shape_dialog_connect_camera_menu1_bg = 0x7f0808f7;

    public static final int shape_dialog_connect_camera_menu2_bg = 0x7f0808f8;

    public static final int shape_fullscreen_follow_bg = 0x7f0808fc;

    public static final int shape_fullscreen_follow_bg_selector = 0x7f0808fd;

    public static final int shape_fullscreen_unfullow_bg = 0x7f0808fe;

    public static final int shape_fullscreen_user_bg = 0x7f0808ff;

    public static final int shape_gray = 0x7f080900;

    public static final int shape_gray_fillet_borde = 0x7f080901;

    public static final int shape_home_explorer_bg = 0x7f080902;

    public static final int shape_login_edit_bg = 0x7f080906;

    public static final int shape_map = 0x7f080907;

    public static final int shape_menu_bg = 0x7f080908;

    public static final int shape_out_media_button_bg = 0x7f08090b;

    public static final int shape_oval_white = 0x7f08090c;

    public static final int shape_preference_item = 0x7f08090f;

    public static final int shape_rect_select = 0x7f080912;

    public static final int shape_red_point = 0x7f080913;

    public static final int shape_remind_bg = 0x7f080914;

    public static final int shape_round_bg = 0x7f080915;

    public static final int shape_round_black_bg = 0x7f080916;

    public static final int shape_tab_indicator = 0x7f080920;

    public static final int shape_tab_layout_bg = 0x7f080921;

    public static final int shape_topic_bg = 0x7f080924;

    public static final int shape_upload_button = 0x7f080926;

    public static final int shape_video = 0x7f080927;

    public static final int shape_watch_bg = 0x7f080928;

    public static final int shape_white_circle = 0x7f080929;

    public static final int shape_white_fillet_20dp = 0x7f08092a;

    public static final int shape_white_fillet_borde = 0x7f08092b;

    public static final int shape_wifi_dialog = 0x7f08092c;

    public static final int space_progress_bar = 0x7f080957;

    public static final int tab_image_selector = 0x7f080a4e;

    public static final int tab_image_selector2 = 0x7f080a4f;

    public static final int tab_image_unselector = 0x7f080a50;

    public static final int tab_selected = 0x7f080a52;

    public static final int tab_selected_v2 = 0x7f080a53;

    public static final int tab_selecter = 0x7f080a54;

    public static final int tab_selecter2 = 0x7f080a55;

    public static final int tab_selecter3 = 0x7f080a56;

    public static final int tab_selecter4 = 0x7f080a57;

    public static final int tab_selecter5 = 0x7f080a58;

    public static final int tab_selector = 0x7f080a59;

    public static final int tab_selector_v2 = 0x7f080a5a;

    public static final int tab_title_selecter = 0x7f080a5b;

    public static final int tab_unselected = 0x7f080a5c;

    public static final int tab_unselected_v2 = 0x7f080a5d;

    public static final int take_photo_style = 0x7f080a5e;

    public static final int take_unavailable_selector = 0x7f080a5f;

    public static final int template_edit_icon_selector = 0x7f080a60;

    public static final int tv_select_bg = 0x7f080a89;

    public static final int update_fw_progress = 0x7f080a99;

    public static final int user_home_follow_selector = 0x7f080a9a;

    public static final int utils_toast_bg = 0x7f080a9b;

    public static final int uvv_progress_rotate = 0x7f080a9c;

    public static final int uvv_star_play_progress_seek = 0x7f080a9d;

    public static final int vecamera_config_sbar_text_bg = 0x7f080aeb;

    public static final int vlc_player_seekbar = 0x7f0813be;

    public static final int watch = 0x7f0813c7;

    public static final int water_mark_1080p = 0x7f0813c8;

    public static final int water_mark_2k = 0x7f0813c9;

    public static final int water_mark_480p = 0x7f0813ca;

    public static final int water_mark_480p_1 = 0x7f0813cb;

    public static final int water_mark_480p_2 = 0x7f0813cc;

    public static final int water_mark_480p_3 = 0x7f0813cd;

    public static final int water_mark_480p_4 = 0x7f0813ce;

    public static final int water_mark_4k = 0x7f0813cf;

    public static final int water_mark_720p = 0x7f0813d0;

    public static final int webview_progressbar = 0x7f0813d1;

    public static final int white_bg = 0x7f0813d2;

    public static final int white_press_selector = 0x7f0813d3;

    public static final int wifi_connect_bg_selector = 0x7f0813d4;
  }

  /** The id resources */
  public static final class id {
    public static final int YawMiddle = 0x7f0a002a;

    public static final int YawStrong = 0x7f0a002b;

    public static final int YawWeak = 0x7f0a002c;

    public static final int _fragment_id = 0x7f0a002d;

    public static final int abl_appbar = 0x7f0a002f;

    public static final int actionClose = 0x7f0a0053;

    public static final int actionConfirm = 0x7f0a0054;

    public static final int actionConnectByUser = 0x7f0a0055;

    public static final int actionConnectOtherCamera = 0x7f0a0056;

    public static final int actionConnectWithPassword = 0x7f0a0057;

    public static final int actionPlay = 0x7f0a005a;

    public static final int actionRotation = 0x7f0a005b;

    public static final int action_back = 0x7f0a005d;

    public static final int action_cancel = 0x7f0a0065;

    public static final int action_change_camera = 0x7f0a0066;

    public static final int action_change_record = 0x7f0a0067;

    public static final int action_change_take_photo = 0x7f0a0068;

    public static final int action_close = 0x7f0a0069;

    public static final int action_confirm = 0x7f0a006a;

    public static final int action_dark_mode = 0x7f0a006d;

    public static final int action_delete = 0x7f0a006e;

    public static final int action_download = 0x7f0a0070;

    public static final int action_edit = 0x7f0a0071;

    public static final int action_filter = 0x7f0a0072;

    public static final int action_flashlight = 0x7f0a0073;

    public static final int action_format = 0x7f0a0074;

    public static final int action_fullscreen = 0x7f0a0075;

    public static final int action_light_mode = 0x7f0a0077;

    public static final int action_live = 0x7f0a0078;

    public static final int action_mic = 0x7f0a007b;

    public static final int action_model = 0x7f0a007f;

    public static final int action_more = 0x7f0a0080;

    public static final int action_photo = 0x7f0a0081;

    public static final int action_play = 0x7f0a0082;

    public static final int action_read = 0x7f0a0083;

    public static final int action_record_and_take = 0x7f0a0084;

    public static final int action_rename = 0x7f0a0085;

    public static final int action_select = 0x7f0a0086;

    public static final int action_share = 0x7f0a0087;

    public static final int action_shooting = 0x7f0a0088;

    public static final int action_shutter = 0x7f0a0089;

    public static final int action_to_draft_box = 0x7f0a008b;

    public static final int action_to_media_lib = 0x7f0a008c;

    public static final int action_to_setting = 0x7f0a008d;

    public static final int action_turn_off = 0x7f0a008e;

    public static final int action_video = 0x7f0a008f;

    public static final int action_zoom_in = 0x7f0a0090;

    public static final int action_zoom_out = 0x7f0a0091;

    public static final int actionbarLayoutId = 0x7f0a0092;

    public static final int activity_ad = 0x7f0a0094;

    public static final int activity_bshit_player = 0x7f0a0095;

    public static final int activity_camera_media_lib = 0x7f0a0096;

        private id() {}

        public static final int sf_video = 2131365556;
        public static final int sgh_list = 2131365558;
        public static final int sh_progress_text = 2131365559;
        public static final int sh_progress_view = 2131365560;
        public static final int shareDy = 2131365561;
        public static final int shareLayout = 2131365562;
        public static final int shareOther = 2131365563;
        public static final int shareQQ = 2131365564;
        public static final int shareSys = 2131365565;
        public static final int shareWecaht = 2131365566;
        public static final int share_layout = 2131365568;
        public static final int share_platform_layout = 2131365569;
        public static final int share_pyq = 2131365570;
        public static final int share_qq = 2131365571;
        public static final int sign_layout = 2131365583;
        public static final int simpleDraweeView = 2131365584;
        public static final int size = 2131365586;
        public static final int slideView = 2131365595;
        public static final int sony_fun = 2131365610;
        public static final int space = 2131365616;
        public static final int space_progress_bar = 2131365620;
        public static final int special_menu_layout = 2131365633;
        public static final int speed_tv = 2131365636;
        public static final int speed_tv2 = 2131365637;
        public static final int split_item_progress = 2131365643;
        public static final int spring_viewPager = 2131365648;
        public static final int srl_refresh = 2131365671;
        public static final int ss_video = 2131365673;
        public static final int ssidTextView = 2131365683;
        public static final int ssidTitle = 2131365684;
        public static final int stab = 2131365686;
        public static final int start = 2131365691;
        public static final int statusbarutil_fake_status_bar_view = 2131365704;
        public static final int statusbarutil_translucent_view = 2131365705;
        public static final int sticker_data = 2131365707;
        public static final int sticker_sort = 2131365708;
        public static final int strengthLayout = 2131365710;
        public static final int subline_view = 2131365716;
        public static final int subtitleline_media = 2131365732;
        public static final int surfaceView = 2131365736;
        public static final int surface_view = 2131365741;
        public static final int sv_search_edit = 2131365743;
        public static final int svp_player = 2131365747;
        public static final int swipeRefresh = 2131365765;
        public static final int swipe_inscription = 2131365766;
        public static final int switch_bg = 2131365770;
        public static final int tab = 2131365773;
        public static final int tab_media = 2131365777;
        public static final int tab_mystory = 2131365778;
        public static final int tab_tabs = 2131365779;
        public static final int tablayout = 2131365780;
        public static final int tabmain_indicator = 2131365781;
        public static final int tabmain_indicator2 = 2131365782;
        public static final int tabmain_viewPager = 2131365783;
        public static final int take_circle_view = 2131365797;
        public static final int text = 2131365806;
        public static final int text2 = 2131365807;
        public static final int textView = 2131365815;
        public static final int textinfo = 2131365827;
        public static final int textureView = 2131365834;
        public static final int textview = 2131365838;
        public static final int theFrame = 2131365839;
        public static final int time_Pager = 2131365848;
        public static final int time_back = 2131365849;
        public static final int time_posion = 2131365850;
        public static final int time_start = 2131365851;
        public static final int time_total = 2131365852;
        public static final int title = 2131365856;
        public static final int titleBar = 2131365857;
        public static final int title_bar = 2131365859;
        public static final int title_bar_back = 2131365860;
        public static final int title_bar_bg = 2131365861;
        public static final int title_bar_layout = 2131365862;
        public static final int title_bar_next = 2131365864;
        public static final int title_bar_title = 2131365865;
        public static final int title_devices = 2131365866;
        public static final int title_framelayout = 2131365867;
        public static final int title_part = 2131365869;
        public static final int title_scan = 2131365870;
        public static final int title_scan_level_two = 2131365871;
        public static final int titlebar = 2131365873;
        public static final int titlebar_layout = 2131365874;
        public static final int tmpBar = 2131365878;
        public static final int toolbar = 2131365885;
        public static final int toolbar_layout = 2131365886;
        public static final int toolbars = 2131365888;
        public static final int top = 2131365889;
        public static final int top2 = 2131365890;
        public static final int topSpace = 2131365892;
        public static final int top_bar = 2131365893;
        public static final int top_toolbar = 2131365896;
        public static final int top_view = 2131365897;
        public static final int totalTimeView = 2131365899;
        public static final int total_time = 2131365900;
        public static final int total_title = 2131365901;
        public static final int tr_charging = 2131365903;
        public static final int tr_monitor = 2131365904;
        public static final int transition_item_icon = 2131365911;
        public static final int transition_item_text = 2131365912;
        public static final int ttf_pbar = 2131365924;
        public static final int ttf_state = 2131365925;
        public static final int turn_button = 2131365928;
        public static final int tv = 2131365929;
        public static final int tv1080p = 2131365930;
        public static final int tv480p = 2131365931;
        public static final int tv720p = 2131365932;
        public static final int tvAdded = 2131365942;
        public static final int tvBottomTitle = 2131365964;
        public static final int tvBucketItem = 2131365965;
        public static final int tvDialogItem = 2131365986;
        public static final int tvDialogTitle = 2131365987;
        public static final int tvDirName = 2131365988;
        public static final int tvDirNum = 2131365989;
        public static final int tvEditorCurrentPos = 2131365994;
        public static final int tvEditorDuration = 2131365995;
        public static final int tvEnd = 2131366000;
        public static final int tvFactorType = 2131366005;
        public static final int tvFilterValue = 2131366010;
        public static final int tvHistoryMusicDuration = 2131366020;
        public static final int tvHistoryMusicName = 2131366021;
        public static final int tvItemCaption = 2131366026;
        public static final int tvLoadText = 2131366036;
        public static final int tvMessage = 2131366041;
        public static final int tvPhoto = 2131366069;
        public static final int tvRichpushTitle = 2131366085;
        public static final int tvTimer = 2131366118;
        public static final int tvTitle = 2131366121;
        public static final int tvTitleContentLayout = 2131366122;
        public static final int tvVideo = 2131366139;
        public static final int tvWatermarkContent = 2131366147;
        public static final int tv_account = 2131366160;
        public static final int tv_album = 2131366165;
        public static final int tv_app = 2131366173;
        public static final int tv_area = 2131366174;
        public static final int tv_audio = 2131366175;
        public static final int tv_available = 2131366180;
        public static final int tv_battery = 2131366187;
        public static final int tv_build = 2131366191;
        public static final int tv_camera = 2131366192;
        public static final int tv_camera_busy = 2131366193;
        public static final int tv_cancel = 2131366195;
        public static final int tv_capture = 2131366197;
        public static final int tv_check = 2131366199;
        public static final int tv_check_sum = 2131366200;
        public static final int tv_check_title = 2131366201;
        public static final int tv_chooseAll = 2131366202;
        public static final int tv_code = 2131366204;
        public static final int tv_collect_count = 2131366205;
        public static final int tv_collect_desc = 2131366206;
        public static final int tv_comment = 2131366208;
        public static final int tv_comment_count = 2131366209;
        public static final int tv_comment_desc = 2131366210;
        public static final int tv_comment_translate = 2131366211;
        public static final int tv_confirm = 2131366230;
        public static final int tv_connec = 2131366231;
        public static final int tv_connect_des = 2131366232;
        public static final int tv_content = 2131366236;
        public static final int tv_content_count = 2131366237;
        public static final int tv_contory = 2131366238;
        public static final int tv_count = 2131366240;
        public static final int tv_countdown = 2131366241;
        public static final int tv_country = 2131366243;
        public static final int tv_current_time = 2131366247;
        public static final int tv_d_mark = 2131366249;
        public static final int tv_data = 2131366250;
        public static final int tv_date = 2131366252;
        public static final int tv_day1 = 2131366254;
        public static final int tv_day2 = 2131366255;
        public static final int tv_day3 = 2131366256;
        public static final int tv_day4 = 2131366257;
        public static final int tv_day5 = 2131366258;
        public static final int tv_day6 = 2131366259;
        public static final int tv_day7 = 2131366260;
        public static final int tv_delete = 2131366264;
        public static final int tv_des = 2131366266;
        public static final int tv_desc = 2131366267;
        public static final int tv_description = 2131366268;
        public static final int tv_dir = 2131366272;
        public static final int tv_download_status = 2131366275;
        public static final int tv_duration = 2131366277;
        public static final int tv_edit = 2131366278;
        public static final int tv_empty = 2131366280;
        public static final int tv_exchange_records = 2131366283;
        public static final int tv_fans = 2131366289;
        public static final int tv_fans_count = 2131366290;
        public static final int tv_file_size = 2131366291;
        public static final int tv_finish = 2131366293;
        public static final int tv_fire_update = 2131366294;
        public static final int tv_firm_update = 2131366295;
        public static final int tv_firmware_count = 2131366296;
        public static final int tv_folderPathName = 2131366297;
        public static final int tv_folder_name = 2131366298;
        public static final int tv_follow = 2131366299;
        public static final int tv_follow_count = 2131366300;
        public static final int tv_forget_password = 2131366301;
        public static final int tv_fwsize = 2131366304;
        public static final int tv_help = 2131366309;
        public static final int tv_hint7 = 2131366310;
        public static final int tv_hours = 2131366311;
        public static final int tv_image_count = 2131366313;
        public static final int tv_integral = 2131366319;
        public static final int tv_integral_details = 2131366320;
        public static final int tv_integral_sum = 2131366321;
        public static final int tv_isfollow = 2131366324;
        public static final int tv_item1 = 2131366325;
        public static final int tv_item2 = 2131366326;
        public static final int tv_item3 = 2131366327;
        public static final int tv_join = 2131366329;
        public static final int tv_label = 2131366333;
        public static final int tv_left = 2131366334;
        public static final int tv_like = 2131366335;
        public static final int tv_like_count = 2131366336;
        public static final int tv_like_desc = 2131366337;
        public static final int tv_live = 2131366341;
        public static final int tv_liveview_tip = 2131366343;
        public static final int tv_loading = 2131366344;
        public static final int tv_login = 2131366348;
        public static final int tv_login_out = 2131366349;
        public static final int tv_login_type = 2131366350;
        public static final int tv_manual = 2131366352;
        public static final int tv_media_hint = 2131366356;
        public static final int tv_media_name = 2131366357;
        public static final int tv_method = 2131366360;
        public static final int tv_minute = 2131366362;
        public static final int tv_model = 2131366363;
        public static final int tv_model_title = 2131366364;
        public static final int tv_month_desc = 2131366365;
        public static final int tv_month_select = 2131366366;
        public static final int tv_more = 2131366367;
        public static final int tv_msg = 2131366369;
        public static final int tv_name = 2131366373;
        public static final int tv_new_firmware = 2131366375;
        public static final int tv_next = 2131366377;
        public static final int tv_nickname = 2131366378;
        public static final int tv_no_sdcard = 2131366379;
        public static final int tv_normol = 2131366380;
        public static final int tv_note = 2131366381;
        public static final int tv_notif = 2131366382;
        public static final int tv_novideo = 2131366383;
        public static final int tv_num = 2131366385;
        public static final int tv_or = 2131366388;
        public static final int tv_other = 2131366390;
        public static final int tv_page = 2131366391;
        public static final int tv_parameter = 2131366393;
        public static final int tv_percent = 2131366395;
        public static final int tv_photo = 2131366398;
        public static final int tv_preview_disabled_resulotion = 2131366405;
        public static final int tv_protocol = 2131366414;
        public static final int tv_publish = 2131366415;
        public static final int tv_publish_desc = 2131366416;
        public static final int tv_pwd_tip = 2131366417;
        public static final int tv_quick_setting_title = 2131366418;
        public static final int tv_quick_setting_value = 2131366419;
        public static final int tv_ranking = 2131366422;
        public static final int tv_record_time = 2131366424;
        public static final int tv_recordtime = 2131366430;
        public static final int tv_recordtime2 = 2131366431;
        public static final int tv_red_point = 2131366432;
        public static final int tv_registe = 2131366433;
        public static final int tv_remind = 2131366434;
        public static final int tv_resolution = 2131366439;
        public static final int tv_right = 2131366442;
        public static final int tv_save = 2131366446;
        public static final int tv_save_tips = 2131366448;
        public static final int tv_score = 2131366449;
        public static final int tv_screen_on_tip = 2131366450;
        public static final int tv_sd_info = 2131366452;
        public static final int tv_sdcard = 2131366453;
        public static final int tv_second = 2131366454;
        public static final int tv_select_all = 2131366456;
        public static final int tv_setting = 2131366462;
        public static final int tv_setting_title = 2131366463;
        public static final int tv_sex = 2131366464;
        public static final int tv_share_count = 2131366465;
        public static final int tv_share_desc = 2131366466;
        public static final int tv_share_douyin = 2131366467;
        public static final int tv_signature = 2131366472;
        public static final int tv_size = 2131366476;
        public static final int tv_size2 = 2131366477;
        public static final int tv_skip = 2131366479;
        public static final int tv_start = 2131366487;
        public static final int tv_state = 2131366488;
        public static final int tv_status = 2131366489;
        public static final int tv_stop = 2131366491;
        public static final int tv_tag = 2131366495;
        public static final int tv_teach = 2131366496;
        public static final int tv_text = 2131366498;
        public static final int tv_time = 2131366502;
        public static final int tv_time2 = 2131366503;
        public static final int tv_tip = 2131366505;
        public static final int tv_tip_1 = 2131366506;
        public static final int tv_tips = 2131366507;
        public static final int tv_title = 2131366509;
        public static final int tv_title_translate = 2131366510;
        public static final int tv_to_use = 2131366511;
        public static final int tv_topic = 2131366512;
        public static final int tv_total = 2131366513;
        public static final int tv_total_points = 2131366515;
        public static final int tv_total_time = 2131366516;
        public static final int tv_translate = 2131366517;
        public static final int tv_type = 2131366519;
        public static final int tv_upgrade = 2131366521;
        public static final int tv_uptate_tips = 2131366522;
        public static final int tv_used = 2131366524;
        public static final int tv_user_name = 2131366525;
        public static final int tv_value = 2131366526;
        public static final int tv_version = 2131366527;
        public static final int tv_verty = 2131366528;
        public static final int tv_video = 2131366529;
        public static final int tv_wait = 2131366536;
        public static final int tv_watch = 2131366537;
        public static final int tv_watch_count = 2131366538;
        public static final int tv_wifi_tip = 2131366539;
        public static final int tv_works = 2131366543;
        public static final int txColorPicker = 2131366549;
        public static final int txtCalibAttMain = 2131366551;
        public static final int txtCalibAttMinor = 2131366552;
        public static final int txtDeadPitch = 2131366553;
        public static final int txtDeadRoll = 2131366554;
        public static final int txtDeadYaw = 2131366555;
        public static final int txtFollowPitch = 2131366556;
        public static final int txtFollowRoll = 2131366557;
        public static final int txtFollowYaw = 2131366558;
        public static final int txtInfo = 2131366559;
        public static final int txtList = 2131366560;
        public static final int txtPitch = 2131366561;
        public static final int txtPitchtxt = 2131366562;
        public static final int txtRockerPitch = 2131366563;
        public static final int txtRockerRoll = 2131366564;
        public static final int txtRockerYaw = 2131366565;
        public static final int txtRoll = 2131366566;
        public static final int txtRolltxt = 2131366567;
        public static final int txtTosionPitch = 2131366568;
        public static final int txtTosionRoll = 2131366569;
        public static final int txtTosionYaw = 2131366570;
        public static final int txtTrimPitch = 2131366571;
        public static final int txtTrimRoll = 2131366572;
        public static final int txtYaw = 2131366573;
        public static final int txtYawtxt = 2131366574;
        public static final int up = 2131366585;
        public static final int used_indicator = 2131366590;
        public static final int used_title = 2131366591;
        public static final int user_ico_choose_cancel = 2131366592;
        public static final int user_ico_choose_choose = 2131366593;
        public static final int user_ico_choose_picture = 2131366594;
        public static final int utvBottomIconView = 2131366595;
        public static final int utvLeftIconView = 2131366596;
        public static final int utvRightIconView = 2131366597;
        public static final int utvTopIconView = 2131366598;
        public static final int vPager = 2131366601;
        public static final int v_bottom = 2131366617;
        public static final int v_head1 = 2131366618;
        public static final int v_line = 2131366619;
        public static final int v_select = 2131366620;
        public static final int v_top = 2131366621;
        public static final int vertical = 2131366624;
        public static final int verty_text_layout = 2131366627;
        public static final int vgThemeTitleEditor = 2131366630;
        public static final int videoView = 2131366633;
        public static final int video_cancel = 2131366634;
        public static final int video_container = 2131366635;
        public static final int video_down = 2131366637;
        public static final int video_duration = 2131366638;
        public static final int video_layout = 2131366639;
        public static final int video_new_img_time_atlast = 2131366641;
        public static final int video_new_relative = 2131366642;
        public static final int video_new_seekbar = 2131366643;
        public static final int video_parentview = 2131366644;
        public static final int video_pb_back = 2131366645;
        public static final int video_pb_bottom_layout = 2131366646;
        public static final int video_pb_play_btn = 2131366647;
        public static final int video_pb_seekBar = 2131366648;
        public static final int video_pb_spinner = 2131366649;
        public static final int video_pb_time_duration = 2131366650;
        public static final int video_pb_time_lapsed = 2131366651;
        public static final int video_pb_top_layout = 2131366652;
        public static final int video_pb_video_name = 2131366653;
        public static final int video_play_button = 2131366654;
        public static final int view = 2131366657;
        public static final int view1 = 2131366658;
        public static final int view2 = 2131366659;
        public static final int viewGroup = 2131366664;
        public static final int viewPager = 2131366666;
        public static final int viewPager2 = 2131366667;
        public static final int viewPager_container = 2131366668;
        public static final int viewfinderView = 2131366678;
        public static final int viewpager = 2131366679;
        public static final int viewpager_top = 2131366681;
        public static final int visible = 2131366682;
        public static final int vlc_video = 2131366684;
        public static final int volumeLayout = 2131366686;
        public static final int vpMusicMain = 2131366689;
        public static final int vp_container = 2131366690;
        public static final int vp_iver = 2131366693;
        public static final int vp_vpg = 2131366694;
        public static final int vpp_points = 2131366696;
        public static final int vsc_player = 2131366703;
        public static final int vvPriview = 2131366706;
        public static final int vv_code_scan = 2131366707;
        public static final int vv_connect_handle = 2131366708;
        public static final int vv_et_code = 2131366710;
        public static final int vv_et_phone = 2131366711;
        public static final int vv_last = 2131366712;
        public static final int vv_line = 2131366713;
        public static final int vv_oval_code_scan_bg = 2131366714;
        public static final int vv_oval_connect_handle_bg = 2131366715;
        public static final int vv_pwd = 2131366716;
        public static final int vv_tv_or_left = 2131366717;
        public static final int vv_tv_or_right = 2131366718;
        public static final int vv_video = 2131366719;
        public static final int vv_wifi = 2131366720;
        public static final int watch_layout = 2131366724;
        public static final int webView = 2131366728;
        public static final int webview = 2131366729;
        public static final int wechat = 2131366731;
        public static final int width = 2131366736;
        public static final int wifi = 2131366737;
        public static final int wifiHint = 2131366738;
        public static final int wifiSsid = 2131366739;
        public static final int wifiSwitch = 2131366740;
        public static final int wifiTextView = 2131366741;
        public static final int wvPopwin = 2131366754;
        public static final int wv_webview = 2131366755;
        public static final int xswitch = 2131366764;
        public static final int yaw_follow = 2131366766;
        public static final int yun_artist = 2131366768;
        public static final int yun_sign = 2131366769;
  }

    public static final class integer {
        private integer() {}

        public static final int motor_max = 2131427377;
        public static final int motor_min = 2131427378;
        public static final int progress0_max = 2131427400;
        public static final int progress_max = 2131427401;
    }

    public static final class layout {
        public static final int activit_publish_photo = 2131558445;
        public static final int activity_ad = 2131558446;
        public static final int activity_add_phone = 2131558447;
        public static final int activity_allw_cam_preview = 2131558448;
        public static final int activity_allw_control = 2131558449;
        public static final int activity_allwin_new_control = 2131558450;
        public static final int activity_allwinner_camera = 2131558451;
        public static final int activity_allwinnercam_v5 = 2131558452;
        public static final int activity_area_choose = 2131558453;
        public static final int activity_audio_play = 2131558454;
        public static final int activity_bored = 2131558457;
        public static final int activity_browser = 2131558458;
        public static final int activity_bshit_player = 2131558459;
        public static final int activity_c100_control = 2131558460;
        public static final int activity_calibration_attitude = 2131558461;
        public static final int activity_camera_control_360 = 2131558462;
        public static final int activity_camera_guide = 2131558463;
        public static final int activity_camera_media_lib = 2131558464;
        public static final int activity_camera_media_lib_c100 = 2131558465;
        public static final int activity_camera_media_pre_view = 2131558466;
        public static final int activity_camera_media_pre_view_c100 = 2131558467;
        public static final int activity_camera_media_pre_view_sj8 = 2131558468;
        public static final int activity_camera_record = 2131558469;
        public static final int activity_camera_shop_detail = 2131558470;
        public static final int activity_content_detailed = 2131558471;
        public static final int activity_content_detailed_new = 2131558472;
        public static final int activity_control2 = 2131558473;
        public static final int activity_control_a20 = 2131558474;
        public static final int activity_coupons = 2131558477;
        public static final int activity_dialog = 2131558480;
        public static final int activity_dialog_online_play = 2131558481;
        public static final int activity_disclaimer = 2131558482;
        public static final int activity_doodle_surface_view = 2131558483;
        public static final int activity_edit_pic = 2131558486;
        public static final int activity_edit_preview = 2131558488;
        public static final int activity_exchange_records = 2131558489;
        public static final int activity_exo_player = 2131558490;
        public static final int activity_faq = 2131558492;
        public static final int activity_faqdetailed = 2131558493;
        public static final int activity_faqlist = 2131558494;
        public static final int activity_feedback = 2131558495;
        public static final int activity_filestore_choose = 2131558496;
        public static final int activity_forgot_password = 2131558497;
        public static final int activity_full_screen_play = 2131558498;
        public static final int activity_full_screen_player = 2131558499;
        public static final int activity_full_screen_playv2 = 2131558500;
        public static final int activity_guide = 2131558501;
        public static final int activity_guide_yt = 2131558502;
        public static final int activity_help = 2131558503;
        public static final int activity_help_video = 2131558504;
        public static final int activity_hi_camera_control = 2131558505;
        public static final int activity_his_cam_device_setting = 2131558506;
        public static final int activity_his_cam_setting = 2131558507;
        public static final int activity_his_media_lib = 2131558508;

        public static final int activity_his_media_pre = 0x7f0d006d;
        public static final int activity_icatch_control = 0x7f0d006e;
        public static final int activity_icatch_setting = 0x7f0d006f;
        public static final int activity_image_crop = 0x7f0d0070;
        public static final int activity_image_grid = 0x7f0d0071;
        public static final int activity_image_preview = 0x7f0d0072;
        public static final int activity_integral = 0x7f0d0074;
        public static final int activity_integral_description = 0x7f0d0075;
        public static final int activity_integral_journal = 0x7f0d0076;
        public static final int activity_item_layout = 0x7f0d0078;
        public static final int activity_jfcamera_control_3 = 0x7f0d0079;
        public static final int activity_jfcamera_control_m20 = 0x7f0d007a;
        public static final int activity_jfcamera_control_sj8pro = 0x7f0d007b;
        public static final int activity_jfcamera_setting = 0x7f0d007c;
        public static final int activity_jfsetting_list = 0x7f0d007d;
        public static final int activity_live_center = 0x7f0d007f;
        public static final int activity_live_center_v2 = 0x7f0d0080;
        public static final int activity_live_custom = 0x7f0d0081;
        public static final int activity_live_custom_v2 = 0x7f0d0082;
        public static final int activity_live_des = 0x7f0d0083;
        public static final int activity_live_network = 0x7f0d0084;
        public static final int activity_live_network_v2 = 0x7f0d0085;
        public static final int activity_live_platform = 0x7f0d0086;
        public static final int activity_local_media_picker = 0x7f0d0089;
        public static final int activity_local_media_pre_view = 0x7f0d008a;
        public static final int activity_login = 0x7f0d008b;
        public static final int activity_login_and_reg = 0x7f0d008c;
        public static final int activity_login_v2 = 0x7f0d008d;
        public static final int activity_lycamera_control = 0x7f0d008e;
        public static final int activity_mall = 0x7f0d008f;
        public static final int activity_media_lib = 0x7f0d0091;
        public static final int activity_media_preview = 0x7f0d0092;
        public static final int activity_media_studio = 0x7f0d0093;
        public static final int activity_message = 0x7f0d0094;
        public static final int activity_moments = 0x7f0d0095;
        public static final int activity_more_music = 0x7f0d0096;
        public static final int activity_more_music_v2 = 0x7f0d0097;
        public static final int activity_multi_pb = 0x7f0d0098;
        public static final int activity_music_sign_layout = 0x7f0d009a;
        public static final int activity_new_camera_control = 0x7f0d009b;
        public static final int activity_new_camera_list = 0x7f0d009c;
        public static final int activity_new_camera_media = 0x7f0d009d;
        public static final int activity_new_camera_setting = 0x7f0d009e;
        public static final int activity_new_camera_setting_list = 0x7f0d009f;
        public static final int activity_new_local_media = 0x7f0d00a0;
        public static final int activity_new_media_download = 0x7f0d00a1;
        public static final int activity_new_media_preview = 0x7f0d00a2;
        public static final int activity_normal_message = 0x7f0d00a3;
        public static final int activity_offline_login_tip = 0x7f0d00a4;
        public static final int activity_out_sea_play_video = 0x7f0d00a5;
        public static final int activity_panoram_video_player = 0x7f0d00a7;
        public static final int activity_photo_crop = 0x7f0d00a8;
        public static final int activity_photo_issue_edit_temp = 0x7f0d00a9;
        public static final int activity_photo_pb = 0x7f0d00aa;
        public static final int activity_photo_pre_view = 0x7f0d00ab;
        public static final int activity_photo_spec_effect_adjust = 0x7f0d00ac;
        public static final int activity_play_video = 0x7f0d00ae;
        public static final int activity_playvideo = 0x7f0d00af;
        public static final int activity_playvideo_outsea = 0x7f0d00b0;
        public static final int activity_points_list = 0x7f0d00b1;
        public static final int activity_preference = 0x7f0d00b2;
        public static final int activity_publish_preview = 0x7f0d00b5;
        public static final int activity_publish_preview_v2 = 0x7f0d00b6;
        public static final int activity_publish_video = 0x7f0d00b7;
        public static final int activity_qr_code_big = 0x7f0d00b8;
        public static final int activity_qrcode = 0x7f0d00b9;
        public static final int activity_registe = 0x7f0d00bb;
        public static final int activity_schange_area = 0x7f0d00bc;
        public static final int activity_schange_email = 0x7f0d00bd;
        public static final int activity_schange_nick_name = 0x7f0d00be;
        public static final int activity_schange_password = 0x7f0d00bf;
        public static final int activity_schange_sex = 0x7f0d00c0;
        public static final int activity_schange_signature = 0x7f0d00c1;
        public static final int activity_scomment = 0x7f0d00c2;
        public static final int activity_scontent = 0x7f0d00c3;
        public static final int activity_scontent_tag = 0x7f0d00c4;
        public static final int activity_scontent_tag_list = 0x7f0d00c5;
        public static final int activity_sdcard_info = 0x7f0d00c7;
        public static final int activity_sdetailed = 0x7f0d00c8;
        public static final int activity_set_login_password = 0x7f0d00ca;
        public static final int activity_setting = 0x7f0d00cb;
        public static final int activity_setting_motor = 0x7f0d00cc;
        public static final int activity_sfans = 0x7f0d00cd;
        public static final int activity_sfirmware_list = 0x7f0d00ce;
        public static final int activity_share_media = 0x7f0d00cf;
        public static final int activity_share_video = 0x7f0d00d0;
        public static final int activity_sj8_online_play = 0x7f0d00d1;
        public static final int activity_sjcam_control = 0x7f0d00d2;
        public static final int activity_sjcam_control_a20 = 0x7f0d00d3;
        public static final int activity_slike = 0x7f0d00d4;
        public static final int activity_slogin = 0x7f0d00d5;
        public static final int activity_smain2 = 0x7f0d00d6;
        public static final int activity_smore_like = 0x7f0d00d7;
        public static final int activity_smy_center = 0x7f0d00d8;
        public static final int activity_smy_collect = 0x7f0d00d9;
        public static final int activity_smy_content = 0x7f0d00da;
        public static final int activity_smy_follow = 0x7f0d00db;
        public static final int activity_snews = 0x7f0d00dc;
        public static final int activity_spre_photo = 0x7f0d00de;
        public static final int activity_spre_photo_bottom = 0x7f0d00df;
        public static final int activity_spre_photo_bottom_new = 0x7f0d00e0;
        public static final int activity_spre_photo_top = 0x7f0d00e1;
        public static final int activity_spre_photo_top_new = 0x7f0d00e2;
        public static final int activity_spre_photo_v2 = 0x7f0d00e3;
        public static final int activity_spreview_gallery = 0x7f0d00e4;
        public static final int activity_spublish_content = 0x7f0d00e5;
        public static final int activity_spublish_content_v2 = 0x7f0d00e6;
        public static final int activity_sregister = 0x7f0d00e7;
        public static final int activity_sregister_protocol = 0x7f0d00e8;
        public static final int activity_sreminders = 0x7f0d00e9;
        public static final int activity_sremindme = 0x7f0d00ea;
        public static final int activity_ssearch = 0x7f0d00eb;
        public static final int activity_storage_manager = 0x7f0d00ec;
        public static final int activity_suser_home = 0x7f0d00ed;
        public static final int activity_tagdetailed = 0x7f0d00ee;
        public static final int activity_topic_detail = 0x7f0d00f0;
        public static final int activity_topic_detail_hearer = 0x7f0d00f1;
        public static final int activity_topic_list = 0x7f0d00f2;
        public static final int activity_update_password = 0x7f0d00f4;
        public static final int activity_user_home = 0x7f0d00f5;
        public static final int activity_user_home_new = 0x7f0d00f6;
        public static final int activity_user_info_editor = 0x7f0d00f7;
        public static final int activity_video_pb = 0x7f0d00f8;
        public static final int activity_video_pre_view_palyer = 0x7f0d00f9;
        public static final int activity_video_prieview = 0x7f0d00fa;
        public static final int activity_vlc_online = 0x7f0d00fc;
        public static final int activity_vlc_player = 0x7f0d00fd;
        public static final int activity_vr_loading = 0x7f0d00fe;
        public static final int activity_web_shop = 0x7f0d00ff;
        public static final int activity_webview = 0x7f0d0100;
        public static final int adapter_camera_item = 0x7f0d0101;
        public static final int adapter_folder_list_item = 0x7f0d0102;
        public static final int adapter_image_list_item = 0x7f0d0103;
        public static final int adapter_image_list_item2 = 0x7f0d0104;
        public static final int adapter_image_list_item_live = 0x7f0d0105;
        public static final int album_list_item = 0x7f0d0107;
        public static final int alert_bottom_dialog_dark_layout = 0x7f0d0108;
        public static final int alert_bottom_dialog_layout = 0x7f0d0109;
        public static final int alert_listview_dialog = 0x7f0d010a;
        public static final int alert_listview_dialog_item = 0x7f0d010b;
        public static final int auto_hide_dialog = 0x7f0d010c;
        public static final int camare_filters_container = 0x7f0d0112;
        public static final int camera_help_item = 0x7f0d0113;
        public static final int camera_popup = 0x7f0d0114;
        public static final int connect_wifi_layout = 0x7f0d011a;
        public static final int content_bottom_input_dialog = 0x7f0d011b;
        public static final int content_bottom_sheet_dialog = 0x7f0d011c;
        public static final int cover_virtual_layout = 0x7f0d011d;
        public static final int customtab = 0x7f0d011f;
        public static final int customtab_message = 0x7f0d0120;
        public static final int dcimbucket_item = 0x7f0d0121;
        public static final int device_element = 0x7f0d0131;
        public static final int device_list = 0x7f0d0132;
        public static final int dialog_activity = 0x7f0d0133;
        public static final int dialog_ble_connect = 0x7f0d0134;
        public static final int dialog_camera_name = 0x7f0d0135;
        public static final int dialog_choose = 0x7f0d0136;
        public static final int dialog_comment_view = 0x7f0d0137;
        public static final int dialog_common_center_alert = 0x7f0d0138;
        public static final int dialog_connect_camera = 0x7f0d0139;
        public static final int dialog_connect_camera_v2 = 0x7f0d013a;
        public static final int dialog_finished = 0x7f0d013d;
        public static final int dialog_finished2 = 0x7f0d013e;
        public static final int dialog_follow_cancel = 0x7f0d013f;
        public static final int dialog_loading = 0x7f0d0140;
        public static final int dialog_new_loading = 0x7f0d0142;
        public static final int dialog_now = 0x7f0d0143;
        public static final int dialog_privacy = 0x7f0d0144;
        public static final int dialog_scan_code_tips = 0x7f0d0148;
        public static final int dialog_sj8pro_model = 0x7f0d014e;
        public static final int dialog_time = 0x7f0d014f;
        public static final int dialog_update = 0x7f0d0153;
        public static final int dialog_update_progress = 0x7f0d0154;
        public static final int dialog_upload_tips = 0x7f0d0155;
        public static final int draft_grid_item = 0x7f0d0156;
        public static final int e_title_bar = 0x7f0d0159;
        public static final int edit_video_menu = 0x7f0d015d;
        public static final int empty_item_view = 0x7f0d015e;
        public static final int exo_player_control_layout = 0x7f0d0162;
        public static final int export_size_dialog = 0x7f0d016a;
        public static final int external_volume_item = 0x7f0d016b;
        public static final int factor_layout = 0x7f0d016c;
        public static final int filter_list_item = 0x7f0d016d;
        public static final int filter_lookup_sbar_layout = 0x7f0d016e;
        public static final int filter_sbar_layout = 0x7f0d016f;
        public static final int folder_item = 0x7f0d0175;
        public static final int fragment_activity_layout = 0x7f0d0177;
        public static final int fragment_activity_list = 0x7f0d0178;
        public static final int fragment_album_media = 0x7f0d0179;
        public static final int fragment_camera_media_lib = 0x7f0d0187;
        public static final int fragment_camera_media_lib_c100 = 0x7f0d0188;
        public static final int fragment_collage_title_layout = 0x7f0d0189;
        public static final int fragment_common = 0x7f0d018a;
        public static final int fragment_connect_camera = 0x7f0d018b;
        public static final int fragment_content = 0x7f0d018c;
        public static final int fragment_contents_base = 0x7f0d018d;
        public static final int fragment_email_register = 0x7f0d01fd;
        public static final int fragment_empty_layout = 0x7f0d01fe;
        public static final int fragment_exchange_records = 0x7f0d01ff;
        public static final int fragment_explorer = 0x7f0d0200;
        public static final int fragment_find = 0x7f0d0202;
        public static final int fragment_guide = 0x7f0d0204;
        public static final int fragment_his_media_lib = 0x7f0d0205;
        public static final int fragment_his_preview_item = 0x7f0d0206;
        public static final int fragment_home = 0x7f0d0207;
        public static final int fragment_home_dialog = 0x7f0d0208;
        public static final int fragment_home_dialog_backup = 0x7f0d0209;
        public static final int fragment_home_v2 = 0x7f0d020a;
        public static final int fragment_home_v3 = 0x7f0d020b;
        public static final int fragment_image_detail = 0x7f0d020c;
        public static final int fragment_inscription = 0x7f0d020d;
        public static final int fragment_integral_journal = 0x7f0d020e;
        public static final int fragment_like = 0x7f0d020f;
        public static final int fragment_live_platform_v2 = 0x7f0d0211;
        public static final int fragment_local_media_picker = 0x7f0d0219;
        public static final int fragment_lookup_base_layout = 0x7f0d021a;
        public static final int fragment_media_info = 0x7f0d021e;
        public static final int fragment_media_layout = 0x7f0d021f;
        public static final int fragment_message = 0x7f0d0222;
        public static final int fragment_msg_comment = 0x7f0d0223;
        public static final int fragment_msg_mention = 0x7f0d0224;
        public static final int fragment_multi_pb = 0x7f0d0225;
        public static final int fragment_my_story = 0x7f0d022a;
        public static final int fragment_new_local_media = 0x7f0d022b;
        public static final int fragment_personal = 0x7f0d0234;
        public static final int fragment_phone_register = 0x7f0d0235;
        public static final int fragment_pointslist = 0x7f0d0236;
        public static final int fragment_preview_item = 0x7f0d0237;
        public static final int fragment_quik_layout = 0x7f0d0239;
        public static final int fragment_share_media = 0x7f0d023d;
        public static final int fragment_system_msg = 0x7f0d0241;
        public static final int fragment_title_layout = 0x7f0d0246;
        public static final int fragment_topic = 0x7f0d0248;
        public static final int fragment_video_duration = 0x7f0d0249;
        public static final int fragment_volume = 0x7f0d024b;
        public static final int fragment_volume_layout = 0x7f0d024c;
        public static final int fragment_vr = 0x7f0d024e;
        public static final int fragment_yt = 0x7f0d024f;
        public static final int frg_login = 0x7f0d0252;
        public static final int frg_new_content = 0x7f0d0253;
        public static final int frg_reg = 0x7f0d0254;
        public static final int frg_scontentlist = 0x7f0d0255;
        public static final int frg_shot = 0x7f0d0256;
        public static final int frg_shot_v2 = 0x7f0d0257;
        public static final int fu_stickers_layout = 0x7f0d0258;
        public static final int guide_layout = 0x7f0d025a;
        public static final int guide_layout_yt = 0x7f0d025b;
        public static final int guide_tab_item_layout = 0x7f0d025c;
        public static final int include_top_bar = 0x7f0d0262;
        public static final int indicator_bar = 0x7f0d0263;
        public static final int input_password_layout = 0x7f0d0264;
        public static final int item_ae_mode_layout = 0x7f0d0267;
        public static final int item_cam_model = 0x7f0d026c;
        public static final int item_content_layout = 0x7f0d0272;
        public static final int item_coupons_layout = 0x7f0d0273;
        public static final int item_dialog_sj8pro = 0x7f0d0274;
        public static final int item_exchange_records = 0x7f0d027c;
        public static final int item_gallery_dir_layout = 0x7f0d0282;
        public static final int item_gridview = 0x7f0d0283;
        public static final int item_his_media_layout = 0x7f0d0286;
        public static final int item_hiscam_setting_layout = 0x7f0d0287;
        public static final int item_hiscam_setting_seekbar_layout = 0x7f0d0288;
        public static final int item_home_explorer = 0x7f0d0289;
        public static final int item_integral_journal = 0x7f0d028d;
        public static final int item_list = 0x7f0d0290;
        public static final int item_media_download = 0x7f0d0297;
        public static final int item_mode_layout = 0x7f0d0299;
        public static final int item_new_camera_list_layout = 0x7f0d02a0;
        public static final int item_new_camera_model_layout = 0x7f0d02a1;
        public static final int item_new_camera_setting = 0x7f0d02a2;
        public static final int item_new_camera_setting_list = 0x7f0d02a3;
        public static final int item_new_list_camera_setting = 0x7f0d02a4;
        public static final int item_new_list_camera_setting_head = 0x7f0d02a5;
        public static final int item_new_list_media = 0x7f0d02a6;
        public static final int item_new_list_media_head = 0x7f0d02a7;
        public static final int item_news_layout = 0x7f0d02a8;
        public static final int item_points_list_layout = 0x7f0d02af;
        public static final int item_points_rules = 0x7f0d02b0;
        public static final int item_preview_publish = 0x7f0d02b2;
        public static final int item_sticker_data_layout = 0x7f0d02bc;
        public static final int item_sticker_layout = 0x7f0d02bd;
        public static final int item_sys_msg_activity = 0x7f0d02c1;
        public static final int item_sys_msg_normal = 0x7f0d02c2;
        public static final int item_sys_msg_product = 0x7f0d02c3;
        public static final int item_sys_msg_topic = 0x7f0d02c4;
        public static final int item_upload_progress_layout = 0x7f0d02ce;
        public static final int item_wifi_layout = 0x7f0d02d0;
        public static final int jf_setting_item = 0x7f0d02d1;
        public static final int jf_setting_item_title = 0x7f0d02d2;
        public static final int jpush_popwin_layout = 0x7f0d02d6;
        public static final int jpush_webview_layout = 0x7f0d02d7;
        public static final int layout_addlabel_item = 0x7f0d02d9;
        public static final int layout_album_selected_item = 0x7f0d02da;
        public static final int layout_auth_cancel_dialog = 0x7f0d02db;
        public static final int layout_auth_dialog = 0x7f0d02dc;
        public static final int layout_base = 0x7f0d02de;
        public static final int layout_beauty_item = 0x7f0d02e0;
        public static final int layout_bottom_dialog = 0x7f0d02e1;
        public static final int layout_bottom_menu = 0x7f0d02e2;
        public static final int layout_bottom_tab = 0x7f0d02e3;
        public static final int layout_camera = 0x7f0d02e4;
        public static final int layout_camera_bottom_sheet = 0x7f0d02e5;
        public static final int layout_camera_time = 0x7f0d02e6;
        public static final int layout_cancelfollow = 0x7f0d02e7;
        public static final int layout_choose_avatar_source = 0x7f0d02e8;
        public static final int layout_choose_hot = 0x7f0d02e9;
        public static final int layout_choose_live_pic = 0x7f0d02ea;
        public static final int layout_choose_photo = 0x7f0d02eb;
        public static final int layout_choose_photo_source = 0x7f0d02ec;
        public static final int layout_choose_tab = 0x7f0d02ed;
        public static final int layout_choose_wifi = 0x7f0d02ee;
        public static final int layout_choose_wifi_v2 = 0x7f0d02ef;
        public static final int layout_content_delete = 0x7f0d02f0;
        public static final int layout_content_tag_item = 0x7f0d02f1;
        public static final int layout_content_tag_list_item = 0x7f0d02f2;
        public static final int layout_cuatom_menu_group = 0x7f0d02f3;
        public static final int layout_delete_wifi = 0x7f0d02f4;
        public static final int layout_detailed_info_header = 0x7f0d02f5;
        public static final int layout_dialog_title_view = 0x7f0d02f6;
        public static final int layout_empty_view = 0x7f0d02f7;
        public static final int layout_filter_item = 0x7f0d02f8;
        public static final int layout_firmware_list = 0x7f0d02f9;
        public static final int layout_gps_view = 0x7f0d02fa;
        public static final int layout_home_menu = 0x7f0d02fb;
        public static final int layout_hot_user_item = 0x7f0d02fc;
        public static final int layout_image = 0x7f0d02fd;
        public static final int layout_image_camera = 0x7f0d02fe;
        public static final int layout_image_new = 0x7f0d02ff;
        public static final int layout_image_v2 = 0x7f0d0300;
        public static final int layout_issue_tab = 0x7f0d0301;
        public static final int layout_item = 0x7f0d0302;
        public static final int layout_item_live_option = 0x7f0d0303;
        public static final int layout_item_live_option_v2 = 0x7f0d0304;
        public static final int layout_item_text = 0x7f0d0305;
        public static final int layout_item_text_setting = 0x7f0d0306;
        public static final int layout_left_item = 0x7f0d0307;
        public static final int layout_main_left_menu_20170808 = 0x7f0d030a;
        public static final int layout_my_story_bottom_dialog = 0x7f0d030b;
        public static final int layout_my_story_item = 0x7f0d030c;
        public static final int layout_new_activity_view = 0x7f0d030d;
        public static final int layout_photo = 0x7f0d0313;
        public static final int layout_photo_color_filter_item = 0x7f0d0314;
        public static final int layout_picture_detailed_view = 0x7f0d0316;
        public static final int layout_plaza_item_view = 0x7f0d0318;
        public static final int layout_plaza_top_item_view = 0x7f0d0319;
        public static final int layout_popup = 0x7f0d031a;
        public static final int layout_popup_setting = 0x7f0d031b;
        public static final int layout_preuser_item = 0x7f0d031c;
        public static final int layout_pulldown_tab = 0x7f0d031d;
        public static final int layout_qj_control = 0x7f0d031e;
        public static final int layout_refresh_listview = 0x7f0d0320;
        public static final int layout_report = 0x7f0d0321;
        public static final int layout_report_dialog = 0x7f0d0322;
        public static final int layout_s_hot_item = 0x7f0d0323;
        public static final int layout_s_hot_item_new = 0x7f0d0324;
        public static final int layout_s_hot_item_new_v2 = 0x7f0d0325;
        public static final int layout_s_hot_item_new_v3 = 0x7f0d0326;
        public static final int layout_s_search_top_tab = 0x7f0d0327;
        public static final int layout_s_video_series_item = 0x7f0d0328;
        public static final int layout_sactivity_content_list = 0x7f0d0329;
        public static final int layout_sactivity_list_item = 0x7f0d032a;
        public static final int layout_scaleplayer = 0x7f0d032b;
        public static final int layout_scomment_item = 0x7f0d032c;
        public static final int layout_scomment_item_new = 0x7f0d032d;
        public static final int layout_scomment_item_new_v2 = 0x7f0d032e;
        public static final int layout_scontent_item_simple_view = 0x7f0d032f;
        public static final int layout_scontent_item_uh_view = 0x7f0d0330;
        public static final int layout_scontent_item_view = 0x7f0d0331;
        public static final int layout_scontent_item_view_v2 = 0x7f0d0332;
        public static final int layout_shot_header = 0x7f0d0333;
        public static final int layout_shot_item = 0x7f0d0334;
        public static final int layout_slike_item = 0x7f0d0335;
        public static final int layout_srecommend_user_item = 0x7f0d0336;
        public static final int layout_tab = 0x7f0d0337;
        public static final int layout_tab_select = 0x7f0d0338;
        public static final int layout_title = 0x7f0d0339;
        public static final int layout_title_with_back_bar = 0x7f0d033a;
        public static final int layout_titlebar = 0x7f0d033b;
        public static final int layout_top_news_view = 0x7f0d033c;
        public static final int layout_topic_header = 0x7f0d033d;
        public static final int layout_userhome_item = 0x7f0d033e;
        public static final int layout_watermark = 0x7f0d033f;
        public static final int layout_wifi_list = 0x7f0d0340;
        public static final int listview_footer = 0x7f0d0341;
        public static final int load_more_footview_layout = 0x7f0d0344;
        public static final int local_album_tab_text_layout = 0x7f0d0348;
        public static final int main_tab = 0x7f0d034e;
        public static final int manual_connection_layout = 0x7f0d034f;
        public static final int media_grid_item = 0x7f0d035f;
        public static final int media_gv_header = 0x7f0d0360;
        public static final int music_history_child = 0x7f0d0386;
        public static final int my_item_view = 0x7f0d0388;
        public static final int new_item_media_preview = 0x7f0d0389;
        public static final int new_media_play_layout = 0x7f0d038a;
        public static final int online_play_contorl_layout = 0x7f0d039a;
        public static final int pb_photo_item = 0x7f0d03ad;
        public static final int permissions_check_layout = 0x7f0d03b1;
        public static final int point_list = 0x7f0d03b7;
        public static final int pop_folder = 0x7f0d03b8;
        public static final int popup_window = 0x7f0d03be;
        public static final int progress_dialog = 0x7f0d03c1;
        public static final int progress_layout = 0x7f0d03c2;
        public static final int public_menu = 0x7f0d03d9;
        public static final int push_notification = 0x7f0d03da;
        public static final int rdveuisdk_public_title_bar = 0x7f0d03db;
        public static final int recommend_user_layout = 0x7f0d03dc;
        public static final int record_filter_list_item = 0x7f0d03dd;
        public static final int scankit_zxl_capture_new = 0x7f0d03e7;
        public static final int select_media_layout2 = 0x7f0d03ec;
        public static final int setting_item = 0x7f0d03ef;
        public static final int sh_default_progress_layout = 0x7f0d03f0;
        public static final int sticker_menu_layout = 0x7f0d040b;
        public static final int style_item_layout = 0x7f0d040d;
        public static final int tab_find = 0x7f0d0410;
        public static final int tab_guide = 0x7f0d0411;
        public static final int tab_guide_v2 = 0x7f0d0412;
        public static final int tab_image = 0x7f0d0413;
        public static final int tab_image_big = 0x7f0d0414;
        public static final int tab_image_edit = 0x7f0d0415;
        public static final int tab_text = 0x7f0d0416;
        public static final int tab_text_img = 0x7f0d0417;
        public static final int tab_text_img2 = 0x7f0d0418;
        public static final int tabs_view = 0x7f0d0419;
        public static final int text_list = 0x7f0d041a;
        public static final int theme_edit_title_pw = 0x7f0d041d;
        public static final int thumb_nailline_layout = 0x7f0d041e;
        public static final int title_bar = 0x7f0d041f;
        public static final int title_bar_motor = 0x7f0d0420;
        public static final int title_bar_setting = 0x7f0d0421;
        public static final int tmp_layout = 0x7f0d0422;
        public static final int topic_header_detail = 0x7f0d0423;
        public static final int topic_item_layout = 0x7f0d0424;
        public static final int traning_message = 0x7f0d0426;
        public static final int transiton_item_layout = 0x7f0d0427;
        public static final int utils_toast_view = 0x7f0d0431;
        public static final int uvv_on_error_layout = 0x7f0d0432;
        public static final int uvv_on_loading_layout = 0x7f0d0433;
    }

    public static final class styleable {
        public static final int FloatingActionButton_fab_shadowXOffset = 23;
        public static final int FloatingActionButton_fab_shadowYOffset = 24;
        public static final int FloatingActionButton_fab_showAnimation = 25;
        public static final int FloatingActionButton_fab_showShadow = 26;
        public static final int FloatingActionButton_fab_size = 27;
        public static final int FloatingActionButton_hideMotionSpec = 28;
        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 29;
        public static final int FloatingActionButton_maxImageSize = 30;
        public static final int FloatingActionButton_pressedTranslationZ = 31;
        public static final int FloatingActionButton_rippleColor = 32;
        public static final int FloatingActionButton_shapeAppearance = 33;
        public static final int FloatingActionButton_shapeAppearanceOverlay = 34;
        public static final int FloatingActionButton_showMotionSpec = 35;
        public static final int FloatingActionButton_useCompatPadding = 36;
        public static final int FloatingActionMenu_menu_animationDelayPerItem = 0;
        public static final int FloatingActionMenu_menu_backgroundColor = 1;
        public static final int FloatingActionMenu_menu_buttonSpacing = 2;
        public static final int FloatingActionMenu_menu_buttonToggleAnimation = 3;
        public static final int FloatingActionMenu_menu_colorNormal = 4;
        public static final int FloatingActionMenu_menu_colorPressed = 5;
        public static final int FloatingActionMenu_menu_colorRipple = 6;
        public static final int FloatingActionMenu_menu_fab_hide_animation = 7;
        public static final int FloatingActionMenu_menu_fab_label = 8;
        public static final int FloatingActionMenu_menu_fab_show_animation = 9;
        public static final int FloatingActionMenu_menu_fab_size = 10;
        public static final int FloatingActionMenu_menu_icon = 11;
        public static final int FloatingActionMenu_menu_labels_colorNormal = 12;
        public static final int FloatingActionMenu_menu_labels_colorPressed = 13;
        public static final int FloatingActionMenu_menu_labels_colorRipple = 14;
        public static final int FloatingActionMenu_menu_labels_cornerRadius = 15;
        public static final int FloatingActionMenu_menu_labels_customFont = 16;
        public static final int FloatingActionMenu_menu_labels_ellipsize = 17;
        public static final int FloatingActionMenu_menu_labels_hideAnimation = 18;
        public static final int FloatingActionMenu_menu_labels_margin = 19;
        public static final int FloatingActionMenu_menu_labels_maxLines = 20;
        public static final int FloatingActionMenu_menu_labels_padding = 21;
        public static final int FloatingActionMenu_menu_labels_paddingBottom = 22;
        public static final int FloatingActionMenu_menu_labels_paddingLeft = 23;
        public static final int FloatingActionMenu_menu_labels_paddingRight = 24;
        public static final int FloatingActionMenu_menu_labels_paddingTop = 25;
        public static final int FloatingActionMenu_menu_labels_position = 26;
        public static final int FloatingActionMenu_menu_labels_showAnimation = 27;
        public static final int FloatingActionMenu_menu_labels_showShadow = 28;
        public static final int FloatingActionMenu_menu_labels_singleLine = 29;
        public static final int FloatingActionMenu_menu_labels_style = 30;
        public static final int FloatingActionMenu_menu_labels_textColor = 31;
        public static final int FloatingActionMenu_menu_labels_textSize = 32;
        public static final int FloatingActionMenu_menu_openDirection = 33;
        public static final int FloatingActionMenu_menu_shadowColor = 34;
        public static final int FloatingActionMenu_menu_shadowRadius = 35;
        public static final int FloatingActionMenu_menu_shadowXOffset = 36;
        public static final int FloatingActionMenu_menu_shadowYOffset = 37;
        public static final int FloatingActionMenu_menu_showShadow = 38;
        public static final int HorizontalPicker_android_ellipsize = 2;
        public static final int HorizontalPicker_android_marqueeRepeatLimit = 3;
        public static final int HorizontalPicker_android_textColor = 1;
        public static final int HorizontalPicker_android_textSize = 0;
        public static final int HorizontalPicker_dividerSize = 4;
        public static final int HorizontalPicker_sideItems = 5;
        public static final int HorizontalPicker_values = 6;
        public static final int HorizontalTaggleAttr_HTColorSelect = 0;
        public static final int HorizontalTaggleAttr_HTTitle1 = 1;
        public static final int HorizontalTaggleAttr_HTTitle2 = 2;
        public static final int ImageViewer_ivr_do_drag = 0;
        public static final int ImageViewer_ivr_do_enter = 1;
        public static final int ImageViewer_ivr_do_exit = 2;
        public static final int ImageViewer_ivr_drag_type = 3;
        public static final int ImageViewer_ivr_duration = 4;
        public static final int ImageViewer_ivr_scaleable = 5;
        public static final int ImageViewer_ivr_show_index = 6;
        public static final int Indicator_bar_color = 0;
        public static final int Indicator_bar_num = 1;
        public static final int Indicator_duration = 2;
        public static final int Indicator_step_num = 3;
        public static final int Indicator_top = 4;
        public static final int LeftItemView_leftDesc = 0;
        public static final int LeftItemView_leftIcon = 1;
        public static final int LeftItemView_leftIconSize = 2;
        public static final int LeftItemView_leftLineShow = 3;
        public static final int MTitleBar_mTitle_color = 0;
        public static final int MTitleBar_mTitle_size = 1;
        public static final int MTitleBar_mnextTitle = 2;
        public static final int MTitleBar_mnextTitle_color = 3;
        public static final int MTitleBar_mtitle = 4;
        public static final int MyItemView_myItemImg = 0;
        public static final int MyItemView_myItemTitle = 1;
        public static final int MyShadowLayout_my_round_corner = 0;
        public static final int MyShadowLayout_my_shadowColor = 1;
        public static final int MyShadowLayout_my_shadowRadius = 2;
        public static final int MyShadowLayout_my_shadowRoundRadius = 3;
        public static final int MyShadowLayout_my_shadowShape = 4;
        public static final int MyShadowLayout_my_shadowSide = 5;
        public static final int NetImageView_ni_placeholder = 0;
        public static final int NetImageView_picRatio = 1;
        public static final int NetImageView_relative = 2;
        public static final int NineGridLayout_sapcing = 0;
        public static final int OvalCornerImageView_all_radius = 0;
        public static final int OvalCornerImageView_is_oval = 1;
        public static final int OvalCornerImageView_is_round_rectangle = 2;
        public static final int OvalCornerImageView_ll_radius = 3;
        public static final int OvalCornerImageView_lr_radius = 4;
        public static final int OvalCornerImageView_stroke_color = 5;
        public static final int OvalCornerImageView_stroke_size = 6;
        public static final int OvalCornerImageView_ul_radius = 7;
        public static final int OvalCornerImageView_ur_radius = 8;
        public static final int OvalPb_currentProgress = 0;
        public static final int OvalPb_maxProgress = 1;
        public static final int OvalPb_progressBarBgColor = 2;
        public static final int OvalPb_progressPbColor = 3;
        public static final int OvalPb_progressRadius = 4;
        public static final int PreferenceSubWidget_pre_left_need_visiable = 0;
        public static final int PreferenceSubWidget_pre_title_drawable = 1;
        public static final int PreferenceSubWidget_pre_title_drawable_visiable = 2;
        public static final int PreferenceSubWidget_preferenceDesc = 3;
        public static final int PreferenceSubWidget_preferenceTitle = 4;
        public static final int PreferenceSubWidget_showDesc = 5;
        public static final int PreferenceSubWidget_showMoreArrow = 6;
        public static final int PreferenceSubWidget_showSwitch = 7;
        public static final int RatioImageView_ratio = 0;
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_type = 1;
        public static final int SettingItem_setting_desc = 0;
        public static final int SettingItem_setting_showDesc = 1;
        public static final int SettingItem_setting_showNext = 2;
        public static final int SettingItem_setting_showSwitch = 3;
        public static final int SettingItem_setting_title = 4;
        public static final int SpannedGridLayoutManager_aspectRatio = 0;
        public static final int SpannedGridLayoutManager_spanCount = 1;
        public static final int TextSelectorView_normalText = 0;
        public static final int TextSelectorView_selectText = 1;
        public static final int Themes_arcProgressStyle = 0;
        public static final int Themes_circleProgressStyle = 1;
        public static final int Themes_donutProgressStyle = 2;
        public static final int UniversalMediaController_uvv_scalable = 0;
        public static final int UniversalVideoView_uvv_autoRotation = 0;
        public static final int UniversalVideoView_uvv_fitXY = 1;
        public static final int XyzSwitch_xASPECTRATIO = 0;
        public static final int XyzSwitch_xBackgroundFromColor = 1;
        public static final int XyzSwitch_xBackgroundToColor = 2;
        public static final int XyzSwitch_xChangedTime = 3;
        public static final int XyzSwitch_xIconHeight = 4;
        public static final int XyzSwitch_xIconWidth = 5;
        public static final int XyzSwitch_xLeftIcon = 6;
        public static final int XyzSwitch_xRadian = 7;
        public static final int XyzSwitch_xRightIcon = 8;
        public static final int XyzSwitch_xSLIDERRATIO = 9;
        public static final int XyzSwitch_xSliderFromColor = 10;
        public static final int XyzSwitch_xSliderToColor = 11;
        public static final int app_bototmExtraIndicatorHeight = 0;
        public static final int app_bottomDragVisibleHeight = 1;
        public static final int myijkPlayer_videoColor = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 2;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 3;
        public static final int ucrop_UCropView_ucrop_frame_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 9;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 10;
        public static final int ucrop_UCropView_ucrop_show_frame = 11;
        public static final int ucrop_UCropView_ucrop_show_grid = 12;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 13;
        public static final int[] ArcProgress = {
                0x7f030050, 0x7f030051, 0x7f030052, 0x7f030053,
                0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057,
                0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b,
                0x7f03005c
        };
        public static final int[] AutofitTextView = {
                0x7f030465, 0x7f03051b, 0x7f0305f1
        };
        public static final int[] BaseIjkVideoView = {
                0x7f030067, 0x7f03023a, 0x7f03023c, 0x7f0303e4,
                0x7f030761
        };
        public static final int[] BezelImageView = {
                0x7f0300a7, 0x7f0301eb, 0x7f0303ee, 0x7f030500
        };
        public static final int[] CircleImageView = {
                0x7f0300ac, 0x7f0300ad
        };
        public static final int[] CirclePercentView = {
                0x7f03004d, 0x7f0300a5, 0x7f0304cb, 0x7f0304f7,
                0x7f030540, 0x7f03065c
        };
        public static final int[] CircleProgress = {
                0x7f030123, 0x7f030124, 0x7f030125, 0x7f030126,
                0x7f030127, 0x7f030128, 0x7f030129, 0x7f03012a
        };
        public static final int[] CircleProgressBar = {
                0x7f030468, 0x7f030469, 0x7f03046a, 0x7f03046b,
                0x7f03046c, 0x7f03046d, 0x7f03046e, 0x7f03046f,
                0x7f030470, 0x7f030471, 0x7f030472, 0x7f030473,
                0x7f030474
        };
        public static final int[] CropImageView = {
                0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb,
                0x7f0301cc, 0x7f0301cd
        };
        public static final int[] CustomMenuGroup = {
                0x7f03005d, 0x7f0301ec, 0x7f030303, 0x7f030304,
                0x7f0303c6, 0x7f03042e, 0x7f030704
        };
        public static final int[] DiscreteScrollView = {
                0x7f030229
        };
        public static final int[] DonutProgress = {
                0x7f0301fe, 0x7f0301ff, 0x7f030200, 0x7f030201,
                0x7f030202, 0x7f030203, 0x7f030204, 0x7f030205,
                0x7f030206, 0x7f030207, 0x7f030208, 0x7f030209,
                0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d,
                0x7f03020e, 0x7f03020f
        };
        public static final int[] DragTopLayout = {
                0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022d,
                0x7f03022e, 0x7f03022f
        };
        public static final int[] E_TitleBar_View = {
                0x7f0303bc, 0x7f03055c, 0x7f030711
        };
        public static final int[] EasyPickerView = {
                0x7f030259, 0x7f03025a, 0x7f03025b, 0x7f03025c,
                0x7f03025d, 0x7f03025e, 0x7f03025f
        };
        public static final int[] ExpandableTextView = {
                0x7f030248, 0x7f030249, 0x7f03024a, 0x7f03024b,
                0x7f03024c, 0x7f03024d, 0x7f03024e, 0x7f03024f,
                0x7f030250, 0x7f030251, 0x7f030252, 0x7f030253,
                0x7f030254, 0x7f030255, 0x7f030256, 0x7f030257,
                0x7f030258
        };
        public static final int[] FloatingActionButton = {
                0x0101000e, 0x7f03007b, 0x7f03007c, 0x7f0300ab,
                0x7f030235, 0x7f030247, 0x7f03028a, 0x7f03028b,
                0x7f03028c, 0x7f03028d, 0x7f03028e, 0x7f03028f,
                0x7f030290, 0x7f030291, 0x7f030292, 0x7f030293,
                0x7f030294, 0x7f030295, 0x7f030296, 0x7f030297,
                0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b,
                0x7f03029c, 0x7f03029d, 0x7f03029e, 0x7f03029f,
                0x7f0302ee, 0x7f0302ff, 0x7f030426, 0x7f030523,
                0x7f03055e, 0x7f0305bd, 0x7f0305c5, 0x7f0305d4,
                0x7f03075b
        };
        public static final int[] FloatingActionMenu = {
                0x7f030433, 0x7f030434, 0x7f030435, 0x7f030436,
                0x7f030438, 0x7f030439, 0x7f03043a, 0x7f03043b,
                0x7f03043c, 0x7f03043d, 0x7f03043e, 0x7f03043f,
                0x7f030440, 0x7f030441, 0x7f030442, 0x7f030443,
                0x7f030444, 0x7f030445, 0x7f030446, 0x7f030447,
                0x7f030448, 0x7f030449, 0x7f03044a, 0x7f03044b,
                0x7f03044c, 0x7f03044d, 0x7f03044e, 0x7f03044f,
                0x7f030450, 0x7f030451, 0x7f030452, 0x7f030453,
                0x7f030454, 0x7f030455, 0x7f030456, 0x7f030457,
                0x7f030458, 0x7f030459, 0x7f03045a
        };
        public static final int[] HorizontalPicker = {
                0x01010095, 0x01010098, 0x010100ab, 0x0101021d,
                0x7f0301fa, 0x7f0305e6, 0x7f030765
        };
        public static final int[] HorizontalTaggleAttr = {
                0x7f030000, 0x7f030001, 0x7f030002
        };
        public static final int[] ImageViewer = {
                0x7f03034b, 0x7f03034c, 0x7f03034d, 0x7f03034e,
                0x7f03034f, 0x7f030350, 0x7f030351
        };
        public static final int[] Indicator = {
                0x7f03008f, 0x7f030092, 0x7f030230, 0x7f03065b,
                0x7f03071c
        };
        public static final int[] LeftItemView = {
                0x7f0303b7, 0x7f0303b8, 0x7f0303b9, 0x7f0303ba
        };
        public static final int[] MTitleBar = {
                0x7f0303e6, 0x7f0303e7, 0x7f030484, 0x7f030485,
                0x7f0304ba
        };
        public static final int[] MyItemView = {
                0x7f0304bc, 0x7f0304bd
        };
        public static final int[] MyShadowLayout = {
                0x7f0304be, 0x7f0304bf, 0x7f0304c0, 0x7f0304c1,
                0x7f0304c2, 0x7f0304c3
        };
        public static final int[] NetImageView = {
                0x7f0304d2, 0x7f0304fd, 0x7f030550
        };
        public static final int[] NineGridLayout = {
                0x7f030576
        };
        public static final int[] OvalCornerImageView = {
                0x7f03003e, 0x7f030328, 0x7f030329, 0x7f0303dd,
                0x7f0303e5, 0x7f030660, 0x7f030661, 0x7f030756,
                0x7f03075a
        };
        public static final int[] OvalPb = {
                0x7f0301cf, 0x7f03042a, 0x7f030528, 0x7f03052d,
                0x7f03052e
        };
        public static final int[] PreferenceSubWidget = {
                0x7f030518, 0x7f030519, 0x7f03051a, 0x7f03051c,
                0x7f03051d, 0x7f0305cd, 0x7f0305d3, 0x7f0305d6
        };
        public static final int[] RatioImageView = {
                0x7f030545
        };
        public static final int[] RoundImageView = {
                0x7f0300a8, 0x7f03073c
        };
        public static final int[] SettingItem = {
                0x7f0305b8, 0x7f0305b9, 0x7f0305ba, 0x7f0305bb,
                0x7f0305bc
        };
        public static final int[] SpannedGridLayoutManager = {
                0x7f030061, 0x7f0305f6
        };
        public static final int[] TextSelectorView = {
                0x7f0304d3, 0x7f0305b1
        };
        public static final int[] Themes = {
                0x7f03004f, 0x7f030121, 0x7f0301fd
        };
        public static final int[] UniversalMediaController = {
                0x7f030764
        };
        public static final int[] UniversalVideoView = {
                0x7f030762, 0x7f030763
        };
        public static final int[] XyzSwitch = {
                0x7f0307a4, 0x7f0307a5, 0x7f0307a6, 0x7f0307a7,
                0x7f0307a8, 0x7f0307a9, 0x7f0307aa, 0x7f0307ab,
                0x7f0307ac, 0x7f0307ad, 0x7f0307ae, 0x7f0307af
        };
        public static final int[] app = {
                0x7f0300af, 0x7f0300b1
        };
        public static final int[] myijkPlayer = {
                0x7f030782
        };
        public static final int[] ucrop_UCropView = {
                0x7f030740, 0x7f030741, 0x7f030742, 0x7f030743,
                0x7f030744, 0x7f030745, 0x7f030746, 0x7f030747,
                0x7f030748, 0x7f030749, 0x7f03074a, 0x7f03074b,
                0x7f03074c, 0x7f03074d
        };

        private styleable() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f160004;

        private xml() {}
    }
}
