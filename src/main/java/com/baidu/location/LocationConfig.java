/*
 * Shared constants for the location module: a temporary-data directory, a service name and a set
 * of integer codes. Interface fields are implicitly public, static and final, so implementing or
 * referencing classes read them without an instance.
 */
package com.baidu.location;

import android.os.Environment;

/* 定位模块共用的常量 */
interface LocationConfig {

	/**
	 * The path is built once, when the interface is first initialised, from the external storage
	 * root at that moment.
	 */
	String TEMP_DATA_DIR = Environment.getExternalStorageDirectory().getPath()+"/baidu/tempdata";
	
	String SERVICE_NAME = "baidu_location_service";
	
	int CONST_LONG = 0xca;
	int CONST_J = 0xcf;
	int CONST_o = 23;
	/**
	 * Char literals here widen to their character code as an int.
	 */
	int CONST_C = '3';
	int CONST_w = 'G';
	int CONST_y = 'Q';
	int CONST_h = 31;
	int CONST_v = '[';
	int CONST_g = 'n';
	int CONST_q = 1;
	int CONST_m = '9';
	int CONST_TRY = '\\';
	int CONST_x = ')';
	int CONST_s = '?';
	int CONST_u = '>';
	int CONST_H = 'A';
	int CONST_n = 28;
	int CONST_k = 21;
	int CONST_G = 22;
	int CONST_r = 4;
	int CONST_CHAR = 26;
	int CONST_DO = 25;
	int CONST_l = 101;
	int CONST_VOID = 24;
	int CONST_K_2 = 11;
	int CONST_Q_2 = 12;
	int CONST_L_2 = 13;
	int CONST_E = 14;
	int CONST_q_2 = 15;
	int CONST_N_2 = 0x40;
	int CONST_d_2 = 0;
	int CONST_M_2 = 0x3d;
	int CONST_D_2 = 0x35;
	int CONST_k_2 = 3;
	int CONST_BYTE = 1;
	
	int CONST_FOR = 2;
	
	int CONST_IF = 0xcb;
	
	int CONST_CASE = 0x2b;
	
	int CONST_NEW = 0xd0;
	
	int CONST_Q = 0xcd;
	
	int CONST_f_2 = 0x36;
	
	int CONST_s_2 = 0x34;
	
	int CONST_2d = 0x37;
	
	int CONST_j_2 = 0xce;
	
	int CONST_c = 0xd1;
	
	int CONST_B = 0xcc;
	
	int CONST_t = 0xc9;
	
	int CONST_e_2 = 0x2a;
	
	int CONST_P_2 = 27;
	
	int CONST_z_2 = 0x38;
	
	int CONST_h_2 = 12000;
	
	int CONST_O_2 = 0x1400;
	
	/**
	 * Evaluates to 111: 0x77 is 119, minus 10 is 109, plus 2 is 111.
	 */
	int CONST_E_2 = (0x77 - 10) + 2;

}
