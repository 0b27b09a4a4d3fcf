package com.ralvalor.transliteration;

import java.util.ArrayList;

/**
 * Transliterates romanised words into Indic scripts using per-script character tables.
 */
class Transliterator{
    private static Transliterator instance;
    private static byte defaultMode=1;

    private DictionaryResources lexicon;
    private byte[] byteBuffer;


    private final int friendlify=13;
    private int insertIndex=0;
    private int nearInsertIndex=0;
    private Candidate cursor=new Candidate("",0,false);
    private ArrayList history=new ArrayList();
    private int historyIndex=0;
    private SimpleTable table=new SimpleTable();
    private byte language=-1;
    private char ln1=(char)2304;
    private int streakLength=0;
    private final int[] scriptOffsets={2364, 2748, 2620, 3388, 3004, 3132, 3260, 2876, 2492, 2492, 2364, 2364, 2364, 2364, 2364, 2364, 2364, 2492, 2364, 2364};
    private final int[] offsets={2304, 2688, 2560, 3328, 2944, 3072, 3200, 2816, 2432, 2432, 2304, 2304, 2304, 2304, 2304, 2304, 2304, 2432, 2304, 2304};

    // Spelling of each Roman letter a..z, one table per language mode
    private char[][][] charTable={
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Gujarati
        {{(char)2703},
         {(char)2732, (char)2752},
         {(char)2744, (char)2752},
         {(char)2721, (char)2752},
         {(char)2696},
         {(char)2703, (char)2731},
         {(char)2716, (char)2752},
         {(char)2703, (char)2714},
         {(char)2694, (char)2696},
         {(char)2716, (char)2759},
         {(char)2709, (char)2759},
         {(char)2703, (char)2738},
         {(char)2703, (char)2734},
         {(char)2703, (char)2728},
         {(char)2707},
         {(char)2730, (char)2752},
         {(char)2709, (char)2765, (char)2735, (char)2754},
         {(char)2694, (char)2736},
         {(char)2703, (char)2744},
         {(char)2719, (char)2752},
         {(char)2735, (char)2754},
         {(char)2741, (char)2752},
         {(char)2721, (char)2732, (char)2765, (char)2738, (char)2765, (char)2735, (char)2754},
         {(char)2703, (char)2709, (char)2765, (char)2744},
         {(char)2741, (char)2750, (char)2696},
         {(char)2716, (char)2759, (char)2721}},
        //Gurmukhi
        {{(char)2575},
         {(char)2604, (char)2624},
         {(char)2616, (char)2624},
         {(char)2593, (char)2624},
         {(char)2568},
         {(char)2575, (char)2603},
         {(char)2588, (char)2624},
         {(char)2575, (char)2586},
         {(char)2566, (char)2568},
         {(char)2588, (char)2631},
         {(char)2581, (char)2631},
         {(char)2575, (char)2610},
         {(char)2575, (char)2606},
         {(char)2575, (char)2600},
         {(char)2579},
         {(char)2602, (char)2624},
         {(char)2581, (char)2637, (char)2607, (char)2626},
         {(char)2566, (char)2608},
         {(char)2575, (char)2616},
         {(char)2591, (char)2624},
         {(char)2607, (char)2626},
         {(char)2613, (char)2624},
         {(char)2593, (char)2604, (char)2610, (char)2623, (char)2570},
         {(char)2575, (char)2581, (char)2637, (char)2616},
         {(char)2613, (char)2622, (char)2568},
         {(char)2588, (char)2631, (char)2593}},
        //Malayalam
        {{(char)3343},
         {(char)3372, (char)3392},
         {(char)3384, (char)3392},
         {(char)3361, (char)3392},
         {(char)3336},
         {(char)3343, (char)3371, (char)3405},
         {(char)3356, (char)3392},
         {(char)3343, (char)3354, (char)3405},
         {(char)3334, (char)3336},
         {(char)3356, (char)3399},
         {(char)3349, (char)3399},
         {(char)3343, (char)3378, (char)3405},
         {(char)3343, (char)3374, (char)3405},
         {(char)3343, (char)3368, (char)3405},
         {(char)3347},
         {(char)3370, (char)3392},
         {(char)3349, (char)3405, (char)3375, (char)3394},
         {(char)3334, (char)3376, (char)3405},
         {(char)3343, (char)3384, (char)3405},
         {(char)3359, (char)3392},
         {(char)3375, (char)3394},
         {(char)3381, (char)3392},
         {(char)3361, (char)3372, (char)3405, (char)3378, (char)3405, (char)3375, (char)3394},
         {(char)3343, (char)3349, (char)3405, (char)3384, (char)3405},
         {(char)3381, (char)3390, (char)3336},
         {(char)3356, (char)3399, (char)3361, (char)3405}},
        //Tamil
        {{(char)2958},
         {(char)2986, (char)3007},
         {(char)2970, (char)3007},
         {(char)2975, (char)3007},
         {(char)2951},
         {(char)2958, (char)2947, (char)2986, (char)3021},
         {(char)2972, (char)3007},
         {(char)2958, (char)2970, (char)3021},
         {(char)2960},
         {(char)2972, (char)3014},
         {(char)2965, (char)3015},
         {(char)2958, (char)2994, (char)3021},
         {(char)2958, (char)2990, (char)3021},
         {(char)2958, (char)2985, (char)3021},
         {(char)2963},
         {(char)2986, (char)3007},
         {(char)2965, (char)3021, (char)2991, (char)3010},
         {(char)2950, (char)2992, (char)3021},
         {(char)2958, (char)3000, (char)3021},
         {(char)2975, (char)3007},
         {(char)2991, (char)3010},
         {(char)2997, (char)3007},
         {(char)2975, (char)2986, (char)2995, (char)3021, (char)2991, (char)3010},
         {(char)2958, (char)2965, (char)3021, (char)3000, (char)3021},
         {(char)2997, (char)3016},
         {(char)2972, (char)3014, (char)2975, (char)3021}},
        //Telugu
        {{(char)3086},
         {(char)3116, (char)3135},
         {(char)3128, (char)3135},
         {(char)3105, (char)3135},
         {(char)3080},
         {(char)3086, (char)3115, (char)3149},
         {(char)3100, (char)3135},
         {(char)3129, (char)3142, (char)3098, (char)3149},
         {(char)3088},
         {(char)3100, (char)3142},
         {(char)3093, (char)3142},
         {(char)3086, (char)3122, (char)3149},
         {(char)3086, (char)3118, (char)3149},
         {(char)3086, (char)3112, (char)3149},
         {(char)3091},
         {(char)3114, (char)3135},
         {(char)3093, (char)3149, (char)3119, (char)3137},
         {(char)3078, (char)3120, (char)3149},
         {(char)3086, (char)3128, (char)3149},
         {(char)3103, (char)3136},
         {(char)3119, (char)3137},
         {(char)3125, (char)3136},
         {(char)3105, (char)3116, (char)3149, (char)3122, (char)3149, (char)3119, (char)3137},
         {(char)3086, (char)3093, (char)3149, (char)3128, (char)3149},
         {(char)3125, (char)3144},
         {(char)3100, (char)3142, (char)3105, (char)3149}},
        //Kannada
        {{(char)3214},
         {(char)3244, (char)3263},
         {(char)3256, (char)3263},
         {(char)3233, (char)3263},
         {(char)3207},
         {(char)3214, (char)3243, (char)3277},
         {(char)3228, (char)3263},
         {(char)3257, (char)3270, (char)3226, (char)3277},
         {(char)3216},
         {(char)3228, (char)3270},
         {(char)3221, (char)3270},
         {(char)3214, (char)3250, (char)3277},
         {(char)3214, (char)3246, (char)3277},
         {(char)3214, (char)3240, (char)3277},
         {(char)3218},
         {(char)3242, (char)3263},
         {(char)3221, (char)3277, (char)3247, (char)3266},
         {(char)3206, (char)3248, (char)3277},
         {(char)3214, (char)3256, (char)3277},
         {(char)3231, (char)3263},
         {(char)3247, (char)3265},
         {(char)3253, (char)3263},
         {(char)3233, (char)3244, (char)3277, (char)3250, (char)3277, (char)3247, (char)3265},
         {(char)3214, (char)3221, (char)3277, (char)3256, (char)3277},
         {(char)3253, (char)3272},
         {(char)3229, (char)3270, (char)3233, (char)3277}},
        //Oriya
        {{(char)2831},
         {(char)2860, (char)2880},
         {(char)2872, (char)2880},
         {(char)2849, (char)2880},
         {(char)2823},
         {(char)2831, (char)2859},
         {(char)2844, (char)2880},
         {(char)2831, (char)2842},
         {(char)2822, (char)2824},
         {(char)2844, (char)2887},
         {(char)2837, (char)2887},
         {(char)2831, (char)2866},
         {(char)2831, (char)2862},
         {(char)2831, (char)2856},
         {(char)2835},
         {(char)2858, (char)2880},
         {(char)2837, (char)2893, (char)2863, (char)2882},
         {(char)2822, (char)2864},
         {(char)2831, (char)2872},
         {(char)2847, (char)2880},
         {(char)2863, (char)2882},
         {(char)2860, (char)2880},
         {(char)2849, (char)2860, (char)2866, (char)2863, (char)2882},
         {(char)2831, (char)2837, (char)2893, (char)2872},
         {(char)2860, (char)2878, (char)2863},
         {(char)2845, (char)2887, (char)2849}},
        //Bengali
        {{(char)2447},
         {(char)2476, (char)2496},
         {(char)2488, (char)2495},
         {(char)2465, (char)2496},
         {(char)2439},
         {(char)2447, (char)2475},
         {(char)2460, (char)2495},
         {(char)2447, (char)2439, (char)2458},
         {(char)2438, (char)2439},
         {(char)2460, (char)2503},
         {(char)2453, (char)2503},
         {(char)2447, (char)2482},
         {(char)2447, (char)2478},
         {(char)2447, (char)2472},
         {(char)2451},
         {(char)2474, (char)2496},
         {(char)2453, (char)2509, (char)2479, (char)2498},
         {(char)2438, (char)2480},
         {(char)2447, (char)2488},
         {(char)2463, (char)2496},
         {(char)2527, (char)2498},
         {(char)2477, (char)2495},
         {(char)2465, (char)2494, (char)2476, (char)2509, (char)2482, (char)2495, (char)2441},
         {(char)2447, (char)2453, (char)2509, (char)2488},
         {(char)2451, (char)2527, (char)2494, (char)2439},
         {(char)2460, (char)2503, (char)2465}},
        //Bengali script with Assamese letters
        {{(char)2447},
         {(char)2476, (char)2496},
         {(char)2458, (char)2496},
         {(char)2465, (char)2496},
         {(char)2439},
         {(char)2447, (char)2475},
         {(char)2460, (char)2496},
         {(char)2447, (char)2439, (char)2458},
         {(char)2438, (char)2439},
         {(char)2460, (char)2503},
         {(char)2453, (char)2503},
         {(char)2447, (char)2482},
         {(char)2447, (char)2478},
         {(char)2447, (char)2472},
         {(char)2437, '\''},
         {(char)2474, (char)2496},
         {(char)2453, (char)2509, (char)2479, (char)2498},
         {(char)2438, (char)2544},
         {(char)2447, (char)2458},
         {(char)2463, (char)2496},
         {(char)2527, (char)2498},
         {(char)2477, (char)2496},
         {(char)2465, (char)2476, (char)2482, (char)2527, (char)2498},
         {(char)2447, (char)2453, (char)2509, (char)2488},
         {(char)2545, (char)2494, (char)2527},
         {(char)2461, (char)2503, (char)2465}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Bengali
        {{(char)2447},
         {(char)2476, (char)2496},
         {(char)2488, (char)2495},
         {(char)2465, (char)2496},
         {(char)2439},
         {(char)2447, (char)2475},
         {(char)2460, (char)2495},
         {(char)2447, (char)2439, (char)2458},
         {(char)2438, (char)2439},
         {(char)2460, (char)2503},
         {(char)2453, (char)2503},
         {(char)2447, (char)2482},
         {(char)2447, (char)2478},
         {(char)2447, (char)2472},
         {(char)2451},
         {(char)2474, (char)2496},
         {(char)2453, (char)2509, (char)2479, (char)2498},
         {(char)2438, (char)2480},
         {(char)2447, (char)2488},
         {(char)2463, (char)2496},
         {(char)2527, (char)2498},
         {(char)2477, (char)2495},
         {(char)2465, (char)2494, (char)2476, (char)2509, (char)2482, (char)2495, (char)2441},
         {(char)2447, (char)2453, (char)2509, (char)2488},
         {(char)2451, (char)2527, (char)2494, (char)2439},
         {(char)2460, (char)2503, (char)2465}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
        //Devanagari
        {{(char)2319},
         {(char)2348, (char)2368},
         {(char)2360, (char)2368},
         {(char)2337, (char)2368},
         {(char)2312},
         {(char)2319, (char)2347},
         {(char)2332, (char)2368},
         {(char)2319, (char)2330},
         {(char)2310, (char)2312},
         {(char)2332, (char)2375},
         {(char)2325, (char)2375},
         {(char)2319, (char)2354},
         {(char)2319, (char)2350},
         {(char)2319, (char)2344},
         {(char)2323},
         {(char)2346, (char)2368},
         {(char)2325, (char)2381, (char)2351, (char)2370},
         {(char)2310, (char)2352},
         {(char)2319, (char)2360},
         {(char)2335, (char)2368},
         {(char)2351, (char)2370},
         {(char)2357, (char)2368},
         {(char)2337, (char)2348, (char)2381, (char)2354, (char)2381, (char)2351, (char)2370},
         {(char)2319, (char)2325, (char)2381, (char)2360},
         {(char)2357, (char)2366, (char)2312},
         {(char)2332, (char)2375, (char)2337}},
    };

    private Transliterator(){


        lexicon=new DictionaryResources();
        }

    private boolean isVowelSign(char charIn){
        return (((charIn & 127) >= 5) && ((charIn & 127) <= 20));
    }

    private boolean isValidPair(char charA, char charB){
        return !((((charA >= 26) && (charA <= 30)) && ((charB == '7') || (charB == '8'))) || (((charA >= 31)  && (charA <= 35)) && ((charB == '6') || (charB == '8') || ((charB >= '$') && (charB <= ')')))) || (((charB >= 31)  && (charB <= 35)) && ((charA == '6') || (charA == '8') || ((charA >= '$') && (charA <= ')')))) || (((charA >= '$')  && (charA <= ')')) && ((charB == '6') || (charB == '7') || ((charB >= 31) && (charB <= 35)))) || (((charB >= '$')  && (charB <= ')')) && ((charA == '6') || (charA == '7') || ((charA >= 31) && (charA <= 35)))));
    }

    private boolean isCompatible(char charA, char charB){
        if (charA < 4){
            return (charB >= 20);
        } else if ((charA >= 59) && (charA <= 79)){
            return !(charB == 1);
        } else
            return true;
    }

    /**
     * Appends the code for a recognised tail to the stem held in the token.
     *
     * @param   wordIn      the whole word; its tail starts at the token's stem length.
     * @return              the stem with the tail code appended, or null if the tail is not recognised.
     */
    private String applySuffix(String wordIn){
        String tailString="";

        tailString=wordIn.substring(cursor.stemLength, wordIn.length());

        int i=tailString.compareTo("ok");
        int j=tailString.compareTo("ak");
        int k=tailString.compareTo("k");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.word + "\u0015";
        }

        i=tailString.compareTo("or");
        j=tailString.compareTo("ar");
        k=tailString.compareTo("r");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.word + "p";
        }

        i=tailString.compareTo("loi");
        j=tailString.compareTo("oloi");
        k=tailString.compareTo("aloi");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.word + "2H";
        }
        if (tailString.compareTo("e")==0){
            if (isCodeCharB(cursor.word.charAt(cursor.word.length()-1))) {
                return cursor.word + "G";
            } else {
                return cursor.word + "\u000f";
            }
        } else {
            if (tailString.compareTo("ye")==0){
                return cursor.word + "_G";
            } else {
                return null;
            }
        }
    }

    /**
     * Sets up the token that stores the details of the current translation.
     *
     * @param   wordIn      the base form of the word to be set to the token.
     * @param   mode        the position in the word at which its tail starts.
     * @param   isTail      a boolean to indicate if there is a tail on the word.
     */
    private void setToken(String wordIn, int mode, boolean isTail){
        cursor.word=wordIn;
        cursor.stemLength=mode;
        cursor.isTail=isTail;
    }

    /**
     * Takes a word and transliterates it letter by letter using the character table of the current language.
     *
     * @param   wordIn      the word to transliterate.
     * @return              the transliteration.
     */
    private String transliterate(String wordIn){
        StringBuilder returnString=new StringBuilder();
        String inBuffer=wordIn.toLowerCase();
        for (int i=0; i<inBuffer.length(); i++){
            for (int j=0; j<charTable[language][inBuffer.charAt(i)-97].length; j++){
                returnString.append(charTable[language][inBuffer.charAt(i)-97][j]);
            }
        }

        return returnString.toString();
    }

}
