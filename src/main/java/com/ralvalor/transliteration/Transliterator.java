package com.ralvalor.transliteration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;

/**
 * Transliterates romanised words into Indic scripts using per-script character tables.
 * <p>
 * Produces transliteration candidates for typed input from several lookup sources, and switches
 * its script tables only when the requested language differs from the current one. defaultMode is
 * static, so the mode-dependent character checks follow the language of the latest transliterate
 * call on any instance.
 * <p>
 * Transliterator handles the transliteration of individual words using the transition graph.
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
    private ArrayList<NodeOffset> history=new ArrayList<NodeOffset>();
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

    private char lastChar;
    private int resultCount;
    private int count;
   /**
    * Suffix code left by stripSuffix: 0 none, 2 ies, 3 oes, 4 ches, xes or ses, 5 other es or s, 6
    * ally, 7 ly, 8 ed. transliterate reads it to re-append the suffix in code form.
    */
    private int cursor2;

    /**
     * Chars equal to this are dropped by convertText and convertReordered.
     */
    private final static String SKIPTISTR = ":";

    private final static int ITRANS_TABLE=2;

    private final static int MAL = 3;
    private final static int HIN = 0;
    private final static int GUJ = 1;
    private final static int TAMIL = 4;
    private final static int TEL = 5;
    private final static int KAN = 6;
    private final static int PUN = 2;
    private final static int ORI = 7;
    private final static int BEN = 8;
    private final static int ASSAMESE = 9;
    private final static int MAR = 10;
    private final static int KON = 11;
    private final static int NEP = 12;
    private final static int SAN = 13;
    private final static int MAI = 14;  //maithili
    private final static int BOD = 15;  //bodo
    private final static int DOG = 16;  //dogri
    private final static int KAS = 17;  //kasmiri
    private final static int SINDHI = 20; //sindhi

    private final static int OTHERLAN = 21; //others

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

        tailString=wordIn.substring(cursor.count, wordIn.length());

        int i=tailString.compareTo("ok");
        int j=tailString.compareTo("ak");
        int k=tailString.compareTo("k");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.text + "\u0015";
        }

        i=tailString.compareTo("or");
        j=tailString.compareTo("ar");
        k=tailString.compareTo("r");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.text + "p";
        }

        i=tailString.compareTo("loi");
        j=tailString.compareTo("oloi");
        k=tailString.compareTo("aloi");
        if ((i==0) || (j==0) || (k==0)) {
            return cursor.text + "2H";
        }
        if (tailString.compareTo("e")==0){
            if (isCodeCharB(cursor.text.charAt(cursor.text.length()-1))) {
                return cursor.text + "G";
            } else {
                return cursor.text + "\u000f";
            }
        } else {
            if (tailString.compareTo("ye")==0){
                return cursor.text + "_G";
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
        cursor.text=wordIn;
        cursor.count=mode;
        cursor.flag=isTail;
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


	/**
	 * Converts an encoded syllable string into script characters, each one an offset from the
	 * script's block base. The token is the source word, used for context rules such as prefixes
	 * and suffixes.
	 */
	private String convertCode(String text, String token) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return null;
		}
		switch (this.language) {
		case 0:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 18:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\f') {
						if (ch != '\u000e') {
							if (ch != '\u0012') {
								if (ch != ')') {
									if (ch != ':') {
										if (ch != 'J') {
											if (ch != '_') {
												int nextIndex;
												skipNext: {
													if (ch != '0') {
														if (ch != '1') {
															if (ch != '3' && ch != '4') {
																if (ch != 'E') {
																	if (ch != 'F') {
																		if (ch != '|' && ch != '}') {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																		}
																		continue;
																	}
																	sb.append((char) (this.lastChar + 71));
																	continue;
																}
																sb.append((char) (this.lastChar + 72));
																continue;
															}
															sb.append((char) (this.lastChar + 50));
															continue;
														}
														if (i > 0) {
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (text.charAt(nextIndex) == 'M') {
																sb.append((char) (this.lastChar + 48));
																break skipNext;
															}
														}
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													if (i > 0) {
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													if (i < text.length() - 1) {
														nextIndex = i + 1;
														if (text.charAt(nextIndex) == 'M') {
															sb.append((char) (this.lastChar + 48));
															break skipNext;
														}
													}
													sb.append((char) (this.lastChar + 48));
													continue;
												}
												i = nextIndex;
											} else {
												sb.append((char) (this.lastChar + 47));
											}
										} else {
											sb.append((char) (this.lastChar + 75));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else {
								sb.append((char) (this.lastChar + 19));
							}
						} else {
							sb.append((char) (this.lastChar + 15));
						}
					}
				} else if (i < text.length() - 1) {
					int nextIndex = i + 1;
					if (isVowelSign(text.charAt(nextIndex))) {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
						i = nextIndex;
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		case 1:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0011') {
					if (ch != '\u0012') {
						if (ch != ')') {
							if (ch != '4') {
								if (ch != ':' && ch != '<') {
									int nextIndex;
									skipNext: {
										if (ch != '0') {
											if (ch != '1') {
												if (ch != 'E') {
													if (ch != 'F') {
														if (ch != 'I') {
															if (ch != 'J') {
																if (ch != '|' && ch != '}') {
																	switch (ch) {
																	case '\f':
																		break;
																	case '\r': {
																		sb.append((char) (this.lastChar + 15));
																		break;
																	}
																	case '\u000e': {
																		sb.append((char) (this.lastChar + 15));
																		break;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[': {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		case '\\': {
																			sb.append((char) (this.lastChar + 33));
																			continue;
																		}
																		case ']': {
																			sb.append((char) (this.lastChar + 34));
																			continue;
																		}
																		case '^': {
																			sb.append((char) (this.lastChar + 43));
																			continue;
																		}
																		case '_': {
																			sb.append((char) (this.lastChar + 47));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
																continue;
															}
															sb.append((char) (this.lastChar + 75));
															continue;
														}
														sb.append((char) (this.lastChar + 76));
														continue;
													}
													sb.append((char) (this.lastChar + 71));
													continue;
												}
												sb.append((char) (this.lastChar + 72));
												continue;
											}
											if (i > 0) {
												sb.append((char) (this.lastChar + 48));
												continue;
											}
											if (i < text.length() - 1) {
												nextIndex = i + 1;
												if (text.charAt(nextIndex) == 'M') {
													sb.append((char) (this.lastChar + 48));
													break skipNext;
												}
											}
											sb.append((char) (this.lastChar + 48));
											continue;
										}
										if (i > 0) {
											sb.append((char) (this.lastChar + 48));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == 'M') {
												sb.append((char) (this.lastChar + 48));
												break skipNext;
											}
										}
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									i = nextIndex;
								}
							} else {
								sb.append((char) (this.lastChar + 51));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else {
						sb.append((char) (this.lastChar + 19));
					}
				} else {
					sb.append((char) (this.lastChar + 20));
				}
			}
			break;
		case 2:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0003') {
					if (ch != '\u0005') {
						int nextIndex;
						skipNext: {
							if (ch != '#') {
								if (ch == '/') {
									if (i > 0) {
										int prevIndex = i - 1;
										if (text.charAt(prevIndex) != 'M') {
											skipNextVowel: {
												if (text.charAt(prevIndex) != '\u0006' && text.charAt(prevIndex) != '>') {
													if (text.charAt(prevIndex) != '\b' && text.charAt(prevIndex) != '@'
															&& text.charAt(prevIndex) != '\u0007' && text.charAt(prevIndex) != '?') {
														if (text.charAt(prevIndex) != '\t' && text.charAt(prevIndex) != '\n'
																&& text.charAt(prevIndex) != '\u0013' && text.charAt(prevIndex) != 'A'
																&& text.charAt(prevIndex) != 'B' && text.charAt(prevIndex) != 'J'
																&& text.charAt(prevIndex) != 'K') {
															if (text.charAt(prevIndex) != '\u000e' && text.charAt(prevIndex) != 'G'
																	&& text.charAt(prevIndex) != '\u000f'
																	&& text.charAt(prevIndex) != 'F') {
																sb.append((char) (text.charAt(i) + this.lastChar));
																continue;
															}
															if (i < text.length() - 1) {
																nextIndex = i + 1;
																if (isCodeCharC(text.charAt(nextIndex))) {
																	if (text.charAt(nextIndex) == '?') {
																		sb.append((char) (this.lastChar + 7));
																		break skipNextVowel;
																	}
																	if (text.charAt(nextIndex) == '@') {
																		sb.append((char) (this.lastChar + 8));
																		break skipNextVowel;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
															}
															sb.append((char) (this.lastChar + 5));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (isCodeCharC(text.charAt(nextIndex))) {
																if (text.charAt(nextIndex) == '>') {
																	sb.append((char) (this.lastChar + 7));
																	sb.append((char) (this.lastChar + 6));
																	break skipNext;
																}
																if (text.charAt(nextIndex) == '?') {
																	sb.append((char) (this.lastChar + 7));
																	break skipNextVowel;
																}
																if (text.charAt(nextIndex) == '@') {
																	sb.append((char) (this.lastChar + 8));
																	break skipNextVowel;
																}
																sb.append((char) (text.charAt(i) + this.lastChar));
																continue;
															}
														}
														sb.append((char) (this.lastChar + 5));
														continue;
													}
													if (i < text.length() - 1) {
														nextIndex = i + 1;
														if (isCodeCharC(text.charAt(nextIndex))) {
															if (text.charAt(nextIndex) == '>') {
																sb.append((char) (this.lastChar + 6));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == '?') {
																sb.append((char) (this.lastChar + 7));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == '@') {
																sb.append((char) (this.lastChar + 8));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == 'A') {
																sb.append((char) (this.lastChar + 9));
																break skipNextVowel;
															}
															if (text.charAt(nextIndex) == 'B') {
																sb.append((char) (this.lastChar + 10));
																break skipNextVowel;
															}
															sb.append((char) (text.charAt(i) + this.lastChar));
															continue;
														}
													}
													sb.append((char) (this.lastChar + 5));
													continue;
												}
												if (i < text.length() - 1) {
													nextIndex = i + 1;
													if (isCodeCharC(text.charAt(nextIndex))) {
														if (text.charAt(nextIndex) == '>') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 6));
															break skipNext;
														}
														if (text.charAt(nextIndex) == '?') {
															sb.append((char) (this.lastChar + 7));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == '@') {
															sb.append((char) (this.lastChar + 8));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == 'A') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 9));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) == 'B') {
															sb.append((char) (this.lastChar + 7));
															sb.append((char) (this.lastChar + 10));
															break skipNextVowel;
														}
														if (text.charAt(nextIndex) != 'G' && text.charAt(nextIndex) != 'F') {
															if (text.charAt(nextIndex) == 'K') {
																sb.append((char) (this.lastChar + 7));
																sb.append((char) (this.lastChar + 19));
																break skipNextVowel;
															}
															sb.append((char) (text.charAt(i) + this.lastChar));
															continue;
														}
														sb.append((char) (this.lastChar + 15));
														break skipNextVowel;
													}
												}
												sb.append((char) (this.lastChar + 7));
												continue;
											}
											i = nextIndex;
											continue;
										}
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								if (ch == '1') {
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '7') {
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								if (ch == ':') {
									continue;
								}
								if (ch == 'C') {
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '\u0011') {
									sb.append((char) (this.lastChar + 5));
									continue;
								}
								if (ch == '\u0012') {
									sb.append((char) (this.lastChar + 19));
									continue;
								}
								if (ch != '(') {
									if (ch == ')') {
										sb.append((char) (this.lastChar + 40));
										continue;
									}
									if (ch == '3' || ch == '4') {
										sb.append((char) (this.lastChar + 50));
										continue;
									}
									if (ch == 'E') {
										sb.append((char) (this.lastChar + 72));
										continue;
									}
									if (ch == 'F') {
										sb.append((char) (this.lastChar + 71));
										continue;
									}
									if (ch == 'I') {
										sb.append((char) (this.lastChar + 62));
										continue;
									}
									if (ch == 'J') {
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									if (ch == '|' || ch == '}') {
										continue;
									}
									switch (ch) {
									case '\u000b':
										break;
									case '\f':
										continue;
									case '\r': {
										sb.append((char) (this.lastChar + 15));
										continue;
									}
									case '\u000e': {
										sb.append((char) (this.lastChar + 15));
										continue;
									}
									default:
										switch (ch) {
										case 'X': {
											sb.append((char) (this.lastChar + 21));
											continue;
										}
										case 'Y': {
											sb.append((char) (this.lastChar + 22));
											continue;
										}
										case 'Z': {
											sb.append((char) (this.lastChar + 23));
											continue;
										}
										case '[': {
											sb.append((char) (this.lastChar + 28));
											continue;
										}
										default:
											switch (ch) {
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
							}
							if (i > 0 && i < text.length() - 2) {
								nextIndex = i + 1;
								if (text.charAt(nextIndex) == 'M') {
									int afterIndex = i + 2;
									if (text.charAt(afterIndex) == '8' || text.charAt(afterIndex) == '%'
											|| text.charAt(afterIndex) > '\u0019' && text.charAt(afterIndex) < ')') {
										sb.append((char) (this.lastChar + 2));
										break skipNext;
									}
								}
							}
							sb.append((char) (text.charAt(i) + this.lastChar));
							continue;
						}
						i = nextIndex;
					} else if (i == 0 && token.startsWith("o")) {
						sb.append((char) (this.lastChar + 19));
					} else {
						sb.append((char) (this.lastChar + 5));
					}
				} else {
					sb.append((char) (this.lastChar + 57));
				}
			}
			break;
		case 3:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0005') {
					if (ch != '\u0006') {
						if (ch != '\u0007') {
							if (ch != '\b') {
								if (ch != '\f') {
									if (ch != '\r') {
										if (ch != '(') {
											if (ch != ')') {
												if (ch != '2' && ch != '3') {
													if (ch != '|') {
														if (ch != '}') {
															int nextIndex;
															skipNext: {
																toSuffixCheck: switch (ch) {
																case '\u0001': {
																	sb.append((char) (this.lastChar + 2));
																	continue;
																}
																case '\u0013': {
																	if (i > 0) {
																		sb.append((char) (this.lastChar + 47));
																		sb.append((char) (this.lastChar + 75));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '\u001c':
																	break;
																case '\u001f': {
																	keepAsIs: {
																		if (i > 0) {
																			int prevIndex = i - 1;
																			if (text.charAt(prevIndex) == 'M' || text.charAt(prevIndex) == '\f'
																					|| text.charAt(prevIndex) == '}') {
																				break keepAsIs;
																			}
																		}
																		if (i < text.length() - 1) {
																			int afterIndex = i + 1;
																			if (text.charAt(afterIndex) == 'M' || text.charAt(afterIndex) == '\f'
																					|| text.charAt(afterIndex) == '}') {
																				break keepAsIs;
																			}
																		}
																		sb.append((char) (this.lastChar + 49));
																		sb.append((char) (this.lastChar + 77));
																		sb.append((char) (this.lastChar + 49));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '#': {
																	if (i == text.length() - 1 && token.length() > 2
																			&& token.endsWith("nn")) {
																		sb.append((char) (this.lastChar + 122));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 35));
																	continue;
																}
																case '.': {
																	if (i == text.length() - 1) {
																		if (token.length() > 1
																				&& token.charAt(token.length() - 1) != 'a') {
																			sb.append((char) (this.lastChar + 2));
																			continue;
																		}
																		sb.append((char) (text.charAt(i) + this.lastChar));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case '0': {
																	if (i == 0) {
																		if (i < text.length() - 1) {
																			nextIndex = i + 1;
																			if (text.charAt(nextIndex) == 'M') {
																				sb.append((char) (this.lastChar + 48));
																				break skipNext;
																			}
																		}
																		sb.append((char) (this.lastChar + 48));
																		continue;
																	}
																	if (i == text.length() - 1 && token.length() > 2
																			&& token.endsWith("rr")) {
																		sb.append((char) (this.lastChar + 124));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 48));
																	continue;
																}
																case '6': {
																	sb.append((char) (this.lastChar + 55));
																	continue;
																}
																case ':':
																case '<':
																case 'I':
																	continue;
																case '>': {
																	if (i < text.length() - 1) {
																		nextIndex = i + 1;
																		if (text.charAt(nextIndex) != '\u0007'
																				&& text.charAt(nextIndex) != '\b') {
																			if (text.charAt(nextIndex) == '\t') {
																				sb.append((char) (this.lastChar + 76));
																				break skipNext;
																			}
																			sb.append((char) (this.lastChar + 62));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 72));
																		break skipNext;
																	}
																	sb.append((char) (this.lastChar + 62));
																	continue;
																}
																case '@': {
																	if (i == text.length() - 1 && !token.endsWith("ee")) {
																		sb.append((char) (this.lastChar + 63));
																		continue;
																	}
																	sb.append((char) (text.charAt(i) + this.lastChar));
																	continue;
																}
																case 'E': {
																	sb.append((char) (this.lastChar + 77));
																	sb.append((char) (this.lastChar + 47));
																	sb.append((char) (this.lastChar + 62));
																	continue;
																}
																case 'G': {
																	sb.append((char) (text.charAt(i) - 1 + this.lastChar));
																	continue;
																}
																default:
																	switch (ch) {
																	case '\u000f': {
																		if (i > 0) {
																			sb.append((char) (this.lastChar + 47));
																			sb.append((char) (this.lastChar + 71));
																			continue;
																		}
																		if (token.startsWith("a")) {
																			sb.append((char) (this.lastChar + 14));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 15));
																		continue;
																	}
																	case '\u0010': {
																		if (i > 0) {
																			sb.append((char) (this.lastChar + 47));
																			sb.append((char) (this.lastChar + 71));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 5));
																		continue;
																	}
																	case '\u0011': {
																		sb.append((char) (this.lastChar + 5));
																		continue;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[':
																			break toSuffixCheck;
																		case '\\': {
																			sb.append((char) (this.lastChar + 33));
																			continue;
																		}
																		case ']': {
																			sb.append((char) (this.lastChar + 34));
																			continue;
																		}
																		case '^': {
																			sb.append((char) (this.lastChar + 43));
																			continue;
																		}
																		case '_': {
																			sb.append((char) (this.lastChar + 47));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
																// Words ending in s/se/z/ze get their own final form
																if (i != text.length() - 2) {
																	if (i == text.length() - 1) {
																		if (token.charAt(token.length() - 1) != 's'
																				&& !token.endsWith("se")
																				&& token.charAt(token.length() - 1) != 'z'
																				&& !token.endsWith("ze")) {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 56));
																		sb.append((char) (this.lastChar + 77));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 28));
																	continue;
																}
																nextIndex = i + 1;
																if (text.charAt(nextIndex) != 'M' || token.charAt(token.length() - 1)
																		!= 's' && !token.endsWith("se")
																		&& token.charAt(token.length() - 1) != 'z'
																		&& !token.endsWith("ze")) {
																	sb.append((char) (this.lastChar + 28));
																	continue;
																}
																sb.append((char) (this.lastChar + 56));
																sb.append((char) (this.lastChar + 77));
															}
															i = nextIndex;
														} else if (i != 0 && (sb.length() <= 0
																|| sb.charAt(sb.length() - 1)
																!= this.lastChar + 77)) {
															sb.append((char) (this.lastChar + 77));
														} else {
															i++;
														}
													}
												} else if (i == text.length() - 1 && token.charAt(token.length() - 1) == 'l') {
													if (token.length() >= 2 && token.charAt(token.length() - 2) == 'l') {
														sb.append((char) (this.lastChar + 126));
													} else {
														sb.append((char) (this.lastChar + 125));
													}
												} else {
													sb.append((char) (text.charAt(i) + this.lastChar));
												}
											} else {
												sb.append((char) (this.lastChar + 40));
											}
										} else if (i == text.length() - 1) {
											if (token.charAt(token.length() - 1) == 'n') {
												if (token.length() >= 2 && token.charAt(token.length() - 2) == 'n') {
													sb.append((char) (this.lastChar + 122));
												} else {
													sb.append((char) (this.lastChar + 123));
												}
											} else {
												sb.append((char) (this.lastChar + 40));
											}
										} else {
											sb.append((char) (this.lastChar + 40));
										}
									} else if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 71));
									} else if (token.startsWith("a")) {
										sb.append((char) (this.lastChar + 14));
									} else {
										sb.append((char) (this.lastChar + 15));
									}
								} else {
									if (sb.length() > 0) {
										char last = sb.charAt(sb.length() - 1);
										int base = this.lastChar;
										if (last != base + 77) {
											base += 77;
											sb.append((char) base);
										}
									}
									sb.append('\u200c');
								}
							} else if (i > 0) {
								sb.append((char) (this.lastChar + 47));
								sb.append((char) (this.lastChar + 63));
							} else {
								sb.append((char) (text.charAt(i) + this.lastChar));
							}
						} else if (i > 0) {
							sb.append((char) (this.lastChar + 47));
							sb.append((char) (this.lastChar + 63));
						} else {
							sb.append((char) (text.charAt(i) + this.lastChar));
						}
					} else if (i > 0) {
						if (i == text.length() - 1 && token.endsWith("ua")) {
							sb.append((char) (this.lastChar + 53));
							sb.append((char) (this.lastChar + 62));
						} else {
							sb.append((char) (this.lastChar + 47));
							sb.append((char) (this.lastChar + 62));
						}
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else if (i > 0) {
					sb.append((char) (this.lastChar + 47));
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		case 4:
			for (int i = 0; i < text.length(); i++) {
				int nextIndex;
				switch (text.charAt(i)) {
				case '\u0001':
				case '\u0002': {
					int length = text.length();
					int afterIndex = i + 1;
					if (length == afterIndex) {
						sb.append((char) (this.lastChar + 25));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					switch (text.charAt(afterIndex)) {
					case '\u0015':
					case '\u0016':
					case '\u0017':
					case '\u0018': {
						sb.append((char) (this.lastChar + 25));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '\u001a':
					case '\u001b':
					case '\u001c':
					case '\u001d': {
						sb.append((char) (this.lastChar + 30));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '\u001f':
					case ' ':
					case '!':
					case '"': {
						sb.append((char) (this.lastChar + 35));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					case '*':
					case '+':
					case ',':
					case '-': {
						sb.append((char) (this.lastChar + 46));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					default: {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (this.lastChar + 77));
						continue;
					}
					}
				}
				case '\u0005': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0006': {
					if (i > 0) {
						if (i == text.length() - 1 && token.endsWith("ua")) {
							sb.append((char) (this.lastChar + 53));
							sb.append((char) (this.lastChar + 62));
							continue;
						}
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 62));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0007': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\b': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u000b':
				case 'C': {
					sb.append((char) (this.lastChar + 48));
					sb.append((char) (this.lastChar + 63));
					continue;
				}
				case '\f': {
					sb.append('\u200c');
					continue;
				}
				case '\r': {
					sb.append((char) (this.lastChar + 15));
					continue;
				}
				case '\u000f':
				case '\u0010': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 71));
						continue;
					}
					sb.append((char) (this.lastChar + 5));
					continue;
				}
				case '\u0011': {
					sb.append((char) (this.lastChar + 5));
					continue;
				}
				case '\u0013': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 47));
						sb.append((char) (this.lastChar + 75));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case '\u0016':
				case '\u0017':
				case '\u0018':
				case 'X':
				case 'Y':
				case 'Z': {
					sb.append((char) (this.lastChar + 21));
					continue;
				}
				case '\u001b': {
					sb.append((char) (this.lastChar + 26));
					continue;
				}
				case '\u001d':
				case '[': {
					sb.append((char) (this.lastChar + 28));
					continue;
				}
				case ' ':
				case '!':
				case '"':
				case '\\':
				case ']': {
					sb.append((char) (this.lastChar + 31));
					continue;
				}
				case '%':
				case '&':
				case '\'': {
					sb.append((char) (this.lastChar + 36));
					continue;
				}
				case '(': {
					if (text.length() == i + 1) {
						sb.append((char) (this.lastChar + 41));
						continue;
					}
					sb.append((char) (this.lastChar + 40));
					continue;
				}
				case '+':
				case ',':
				case '-':
				case '^': {
					sb.append((char) (this.lastChar + 42));
					continue;
				}
				case '0': {
					if (i > 0) {
						sb.append((char) (this.lastChar + 48));
						continue;
					}
					if (i < text.length() - 1) {
						nextIndex = i + 1;
						if (text.charAt(nextIndex) == 'M') {
							sb.append((char) (this.lastChar + 48));
							break;
						}
					}
					sb.append((char) (this.lastChar + 48));
					continue;
				}
				case '6': {
					sb.append((char) (this.lastChar + 55));
					continue;
				}
				case ':':
				case '<':
				case 'I':
				case '|':
					continue;
				case '>': {
					if (i < text.length() - 1) {
						nextIndex = i + 1;
						if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
							if (text.charAt(nextIndex) == '\t') {
								sb.append((char) (this.lastChar + 76));
								break;
							}
							sb.append((char) (this.lastChar + 62));
							continue;
						}
						sb.append((char) (this.lastChar + 72));
						break;
					}
					sb.append((char) (this.lastChar + 62));
					continue;
				}
				case '@': {
					if (i == text.length() - 1 && !token.endsWith("ee")) {
						sb.append((char) (this.lastChar + 63));
						continue;
					}
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				case 'E': {
					sb.append((char) (this.lastChar + 77));
					sb.append((char) (this.lastChar + 47));
					sb.append((char) (this.lastChar + 62));
					continue;
				}
				case 'G': {
					sb.append((char) (text.charAt(i) - 1 + this.lastChar));
					continue;
				}
				case '_': {
					sb.append((char) (this.lastChar + 47));
					continue;
				}
				case '}': {
					sb.append((char) (this.lastChar + 77));
					continue;
				}
				default: {
					sb.append((char) (text.charAt(i) + this.lastChar));
					continue;
				}
				}
				i = nextIndex;
			}
			break;
		case 5:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\r') {
						int nextIndex;
						skipNext: {
							if (ch != '(') {
								if (ch == ')') {
									sb.append((char) (this.lastChar + 40));
									continue;
								}
								if (ch == '|') {
									continue;
								}
								if (ch == '}') {
									sb.append((char) (this.lastChar + 77));
									continue;
								}
								switch (ch) {
								case '\u0002': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (isVowelSign(text.charAt(nextIndex))) {
											sb.append((char) (this.lastChar + 40));
											sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
											break skipNext;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u0013': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u001c': {
									if (i == text.length() - 2) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M' && token.charAt(token.length() - 1) == 's') {
											sb.append((char) (this.lastChar + 56));
											sb.append((char) (this.lastChar + 77));
											break skipNext;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									if (i == text.length() - 1) {
										if (token.charAt(token.length() - 1) == 's') {
											sb.append((char) (this.lastChar + 56));
											sb.append((char) (this.lastChar + 77));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '\u001e': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								case '#':
								case '.':
									break;
								case '4': {
									sb.append((char) (this.lastChar + 51));
									continue;
								}
								case '6': {
									if (i == text.length() - 2 && text.charAt(text.length() - 1) == '('
											&& (token.endsWith("shion") || token.endsWith("tion"))) {
										sb.append((char) (this.lastChar + 55));
										sb.append((char) (this.lastChar + 40));
										i++;
										continue;
									}
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								case ':':
								case '<':
									continue;
								case '>': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
											if (text.charAt(nextIndex) == '\t') {
												sb.append((char) (this.lastChar + 76));
												break skipNext;
											}
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										sb.append((char) (this.lastChar + 72));
										break skipNext;
									}
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case '@': {
									if (i == text.length() - 1 && !token.endsWith("ee")) {
										sb.append((char) (this.lastChar + 63));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case 'E': {
									sb.append((char) (this.lastChar + 77));
									sb.append((char) (this.lastChar + 47));
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case 'G': {
									sb.append((char) (text.charAt(i) - 1 + this.lastChar));
									continue;
								}
								case 'I': {
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								default:
									switch (ch) {
									case '\u0005': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											continue;
										}
										if ((token.startsWith("ex") || token.startsWith("x"))
												&& i < text.length() - 3 && text.charAt(i + 1) == '\u0015'
												&& text.charAt(i + 2) == 'M') {
											nextIndex = i + 3;
											if (text.charAt(nextIndex) == '8') {
												sb.append((char) (this.lastChar + 14));
												sb.append((char) (this.lastChar + 21));
												sb.append((char) (this.lastChar + 77));
												sb.append((char) (this.lastChar + 56));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0006': {
										if (i > 0) {
											if (i == text.length() - 1 && token.endsWith("ua")) {
												sb.append((char) (this.lastChar + 53));
												sb.append((char) (this.lastChar + 62));
												continue;
											}
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == '\u0007' || text.charAt(nextIndex) == '\b') {
												sb.append((char) (this.lastChar + 16));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0007': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\b': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\t': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 53));
											sb.append((char) (this.lastChar + 65));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									default:
										switch (ch) {
										case '\u000f': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											if ((token.startsWith("ex") || token.startsWith("x"))
													&& i < text.length() - 3
													&& text.charAt(i + 1) == '\u0015'
													&& text.charAt(i + 2) == 'M') {
												nextIndex = i + 3;
												if (text.charAt(nextIndex) == '8') {
													sb.append((char) (this.lastChar + 14));
													sb.append((char) (this.lastChar + 21));
													sb.append((char) (this.lastChar + 77));
													sb.append((char) (this.lastChar + 56));
													break skipNext;
												}
											}
											if (token.startsWith("a")) {
												sb.append((char) (this.lastChar + 5));
												continue;
											}
											sb.append((char) (this.lastChar + 14));
											continue;
										}
										case '\u0010': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											if ((token.startsWith("ex") || token.startsWith("x"))
													&& i < text.length() - 3
													&& text.charAt(i + 1) == '\u0015'
													&& text.charAt(i + 2) == 'M') {
												nextIndex = i + 3;
												if (text.charAt(nextIndex) == '8') {
													sb.append((char) (this.lastChar + 14));
													sb.append((char) (this.lastChar + 21));
													sb.append((char) (this.lastChar + 77));
													sb.append((char) (this.lastChar + 56));
													break skipNext;
												}
											}
											if (token.startsWith("a")) {
												sb.append((char) (this.lastChar + 5));
												continue;
											}
											sb.append((char) (this.lastChar + 16));
											continue;
										}
										case '\u0011': {
											sb.append((char) (this.lastChar + 6));
											continue;
										}
										default:
											switch (ch) {
											case 'X': {
												sb.append((char) (this.lastChar + 21));
												continue;
											}
											case 'Y': {
												sb.append((char) (this.lastChar + 22));
												continue;
											}
											case 'Z': {
												sb.append((char) (this.lastChar + 23));
												continue;
											}
											case '[': {
												sb.append((char) (this.lastChar + 28));
												continue;
											}
											case '\\': {
												sb.append((char) (this.lastChar + 33));
												continue;
											}
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
								}
							}
							if (i <= 0 || text.charAt(i - 1) == 'M' || i >= text.length() - 1) {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							nextIndex = i + 1;
							if (text.charAt(nextIndex) != 'M') {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							sb.append((char) (this.lastChar + 2));
						}
						i = nextIndex;
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				} else {
					sb.append('\u200c');
				}
			}
			break;
		case 6:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\r') {
						int nextIndex;
						skipNext: {
							if (ch != '(') {
								if (ch == ')') {
									sb.append((char) (this.lastChar + 40));
									continue;
								}
								if (ch == '0') {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '1') {
									if (i > 0) {
										sb.append((char) (this.lastChar + 48));
										continue;
									}
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) == 'M') {
											sb.append((char) (this.lastChar + 48));
											break skipNext;
										}
									}
									sb.append((char) (this.lastChar + 48));
									continue;
								}
								if (ch == '|') {
									continue;
								}
								if (ch == '}') {
									sb.append((char) (this.lastChar + 77));
									continue;
								}
								switch (ch) {
								case '\u0001': {
									sb.append((char) (this.lastChar + 2));
									continue;
								}
								case '\u0013': {
									if (i > 0) {
										sb.append((char) (this.lastChar + 47));
										sb.append((char) (this.lastChar + 75));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case '#':
								case '.':
									break;
								case '4': {
									sb.append((char) (this.lastChar + 51));
									continue;
								}
								case '6': {
									if (i == text.length() - 2 && text.charAt(text.length() - 1) == '('
											&& (token.endsWith("shion") || token.endsWith("tion"))) {
										sb.append((char) (this.lastChar + 55));
										sb.append((char) (this.lastChar + 40));
										i++;
										continue;
									}
									sb.append((char) (this.lastChar + 54));
									continue;
								}
								case ':':
								case 'I':
									continue;
								case '>': {
									if (i < text.length() - 1) {
										nextIndex = i + 1;
										if (text.charAt(nextIndex) != '\u0007' && text.charAt(nextIndex) != '\b') {
											if (text.charAt(nextIndex) == '\t') {
												sb.append((char) (this.lastChar + 76));
												break skipNext;
											}
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										sb.append((char) (this.lastChar + 72));
										break skipNext;
									}
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case '@': {
									if (i == text.length() - 1 && !token.endsWith("ee")) {
										sb.append((char) (this.lastChar + 63));
										continue;
									}
									sb.append((char) (text.charAt(i) + this.lastChar));
									continue;
								}
								case 'E': {
									sb.append((char) (this.lastChar + 77));
									sb.append((char) (this.lastChar + 47));
									sb.append((char) (this.lastChar + 62));
									continue;
								}
								case 'G': {
									sb.append((char) (text.charAt(i) - 1 + this.lastChar));
									continue;
								}
								default:
									switch (ch) {
									case '\u0005': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0006': {
										if (i > 0) {
											if (i == text.length() - 1 && token.endsWith("ua")) {
												sb.append((char) (this.lastChar + 53));
												sb.append((char) (this.lastChar + 62));
												continue;
											}
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 62));
											continue;
										}
										if (i < text.length() - 1) {
											nextIndex = i + 1;
											if (text.charAt(nextIndex) == '\u0007' || text.charAt(nextIndex) == '\b') {
												sb.append((char) (this.lastChar + 16));
												break skipNext;
											}
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\u0007': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\b': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 47));
											sb.append((char) (this.lastChar + 63));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									case '\t': {
										if (i > 0) {
											sb.append((char) (this.lastChar + 53));
											sb.append((char) (this.lastChar + 65));
											continue;
										}
										sb.append((char) (text.charAt(i) + this.lastChar));
										continue;
									}
									default:
										switch (ch) {
										case '\u000f':
										case '\u0010': {
											if (i > 0) {
												sb.append((char) (this.lastChar + 47));
												sb.append((char) (this.lastChar + 71));
												continue;
											}
											sb.append((char) (this.lastChar + 5));
											continue;
										}
										case '\u0011': {
											sb.append((char) (this.lastChar + 5));
											continue;
										}
										default:
											switch (ch) {
											case 'X': {
												sb.append((char) (this.lastChar + 21));
												continue;
											}
											case 'Y': {
												sb.append((char) (this.lastChar + 22));
												continue;
											}
											case 'Z': {
												sb.append((char) (this.lastChar + 23));
												continue;
											}
											case '[': {
												sb.append((char) (this.lastChar + 28));
												continue;
											}
											case '\\': {
												sb.append((char) (this.lastChar + 33));
												continue;
											}
											case ']': {
												sb.append((char) (this.lastChar + 34));
												continue;
											}
											case '^': {
												sb.append((char) (this.lastChar + 43));
												continue;
											}
											case '_': {
												sb.append((char) (this.lastChar + 47));
												continue;
											}
											default: {
												sb.append((char) (text.charAt(i) + this.lastChar));
												continue;
											}
											}
										}
									}
								}
							}
							if (i <= 0 || text.charAt(i - 1) == 'M' || i >= text.length() - 1) {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							nextIndex = i + 1;
							if (text.charAt(nextIndex) != 'M') {
								sb.append((char) (text.charAt(i) + this.lastChar));
								continue;
							}
							sb.append((char) (this.lastChar + 2));
						}
						i = nextIndex;
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				} else {
					sb.append('\u200c');
				}
			}
			break;
		case 7:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0001') {
					if (ch != '\u001c') {
						if (ch != ')') {
							if (ch != '/') {
								if (ch != '4') {
									if (ch != ':') {
										if (ch != '^') {
											if (ch != '\u0011') {
												if (ch != '\u0012') {
													int nextIndex;
													skipNext: {
														if (ch != '\u001e') {
															if (ch != '\u001f') {
																if (ch != 'E') {
																	if (ch != 'F') {
																		if (ch != 'I') {
																			if (ch != 'J') {
																				if (ch != '|') {
																					if (ch != '}') {
																						switch (ch) {
																						case '\f': {
																							sb.append('\u200c');
																							continue;
																						}
																						case '\r': {
																							sb.append((char) (this.lastChar + 6));
																							continue;
																						}
																						case '\u000e': {
																							sb.append((char) (this.lastChar + 15));
																							continue;
																						}
																						default:
																							switch (ch) {
																							case 'X': {
																								sb.append((char) (this.lastChar + 21));
																								continue;
																							}
																							case 'Y': {
																								sb.append((char) (this.lastChar + 22));
																								continue;
																							}
																							case 'Z': {
																								sb.append((char) (this.lastChar + 23));
																								continue;
																							}
																							case '[': {
																								sb.append((char) (this.lastChar + 28));
																								continue;
																							}
																							default: {
																								sb.append((char) (text.charAt(i) + this.lastChar));
																								continue;
																							}
																							}
																						}
																					}
																					sb.append((char) (this.lastChar + 77));
																				}
																				continue;
																			}
																			sb.append((char) (this.lastChar + 75));
																			continue;
																		}
																		sb.append((char) (this.lastChar + 62));
																		continue;
																	}
																	sb.append((char) (this.lastChar + 71));
																	continue;
																}
																sb.append((char) (this.lastChar + 77));
																sb.append((char) (this.lastChar + 47));
																sb.append((char) (this.lastChar + 62));
																continue;
															}
															if (i > 0) {
																sb.append((char) (this.lastChar + 48));
																continue;
															}
															if (i < text.length() - 1) {
																nextIndex = i + 1;
																if (text.charAt(nextIndex) == 'M') {
																	sb.append((char) (this.lastChar + 48));
																	break skipNext;
																}
															}
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i > 0) {
															sb.append((char) (this.lastChar + 48));
															continue;
														}
														if (i < text.length() - 1) {
															nextIndex = i + 1;
															if (text.charAt(nextIndex) == 'M') {
																sb.append((char) (this.lastChar + 48));
																break skipNext;
															}
														}
														sb.append((char) (this.lastChar + 48));
														continue;
													}
													i = nextIndex;
												} else {
													sb.append((char) (this.lastChar + 19));
												}
											} else {
												sb.append((char) (this.lastChar + 5));
											}
										} else {
											sb.append((char) (this.lastChar + 43));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 51));
								}
							} else {
								sb.append((char) (this.lastChar + 95));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else {
						sb.append((char) (this.lastChar + 47));
					}
				} else {
					sb.append((char) (this.lastChar + 2));
				}
			}
			break;
		case 8:
		case 17:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\u001e') {
						if (ch != ')') {
							if (ch != '/') {
								if (ch != '1') {
									if (ch != ':') {
										if (ch != '^') {
											if (ch != '\u0011') {
												if (ch != '\u0012') {
													if (ch != 'E') {
														if (ch != 'F') {
															if (ch == '|') {
																sb.append((char) (this.lastChar + 62));
																continue;
															}
															if (ch == '}') {
																continue;
															}
															sameAsF: switch (ch) {
															case '\f':
																continue;
															case '\r':
															case '\u000e': {
																sb.append((char) (this.lastChar + 15));
																continue;
															}
															default:
																switch (ch) {
																case '3':
																case '4': {
																	sb.append((char) (this.lastChar + 50));
																	continue;
																}
																case '5': {
																	if (text.length() == 1) {
																		sb.append((char) (this.lastChar + 44));
																		continue;
																	}
																	if (i == 0) {
																		char following;
																		if (text.charAt(1) == 'M') {
																			if (text.length() <= 3 || text.charAt(2) != '9') {
																				sb.append((char) (this.lastChar + 45));
																				continue;
																			}
																			sb.append((char) (this.lastChar + 57));
																			sb.append((char) (this.lastChar + 75));
																			following = text.charAt(3);
																			i += 2;
																		} else if (text.charAt(1) == 'E') {
																			sb.append((char) (this.lastChar + 57));
																			sb.append((char) (this.lastChar + 1));
																			i++;
																			following = '\0';
																		} else {
																			sb.append((char) (this.lastChar + 19));
																			following = text.charAt(1);
																		}
																		if (following == '>') {
																			i++;
																			sb.append((char) (this.lastChar + 6));
																			continue;
																		}
																		if (following == '?') {
																			i++;
																			sb.append((char) (this.lastChar + 7));
																			continue;
																		}
																		if (following == '@') {
																			i++;
																			sb.append((char) (this.lastChar + 7));
																			continue;
																		}
																		if (following != 'A' && following != 'B') {
																			if (following != 'E') {
																				if (following == 'G') {
																					i++;
																					sb.append((char) (this.lastChar + 15));
																					continue;
																				}
																				if (following == 'H') {
																					i++;
																					sb.append((char) (this.lastChar + 16));
																					continue;
																				}
																				if (following == 'I') {
																					i++;
																					sb.append((char) (this.lastChar + 6));
																					sb.append((char) (this.lastChar + 1));
																					continue;
																				}
																				if (following == 'K') {
																					i++;
																					sb.append((char) (this.lastChar + 19));
																					continue;
																				}
																				if (following == 'L') {
																					i++;
																					sb.append((char) (this.lastChar + 20));
																				}
																				continue;
																			}
																			sb.append((char) (this.lastChar + 5));
																		}
																		i++;
																		continue;
																	}
																	sb.append((char) (this.lastChar + 44));
																	continue;
																}
																default:
																	switch (ch) {
																	case 'H':
																		break sameAsF;
																	case 'I':
																	case 'J':
																		continue;
																	case 'K': {
																		sb.append((char) (this.lastChar + 75));
																		continue;
																	}
																	default:
																		switch (ch) {
																		case 'X': {
																			sb.append((char) (this.lastChar + 21));
																			continue;
																		}
																		case 'Y': {
																			sb.append((char) (this.lastChar + 22));
																			continue;
																		}
																		case 'Z': {
																			sb.append((char) (this.lastChar + 23));
																			continue;
																		}
																		case '[': {
																			sb.append((char) (this.lastChar + 28));
																			continue;
																		}
																		default: {
																			sb.append((char) (text.charAt(i) + this.lastChar));
																			continue;
																		}
																		}
																	}
																}
															}
														}
														sb.append((char) (this.lastChar + 71));
													} else {
														if (i <= 2 || text.charAt(i - 2) != 'M'
																|| text.charAt(i - 1) != '/') {
															sb.append((char) (this.lastChar + 77));
															sb.append((char) (this.lastChar + 47));
														}
														sb.append((char) (this.lastChar + 62));
													}
												} else {
													sb.append((char) (this.lastChar + 19));
												}
											} else {
												sb.append((char) (this.lastChar + 5));
											}
										} else {
											sb.append((char) (this.lastChar + 43));
										}
									}
								} else {
									sb.append((char) (this.lastChar + 48));
								}
							} else if (i == 0) {
								sb.append((char) (this.lastChar + 47));
							} else if (text.charAt(i - 1) == 'M') {
								sb.append((char) (this.lastChar + 47));
							} else {
								sb.append((char) (this.lastChar + 95));
							}
						} else {
							sb.append((char) (this.lastChar + 40));
						}
					} else if (i > 0) {
						sb.append((char) (this.lastChar + 48));
					} else {
						if (i < text.length() - 1) {
							int nextIndex = i + 1;
							if (text.charAt(nextIndex) == 'M') {
								sb.append((char) (this.lastChar + 48));
								i = nextIndex;
								continue;
							}
						}
						sb.append((char) (this.lastChar + 48));
					}
				} else {
					int length = text.length();
					int nextIndex = i + 1;
					if (length == nextIndex) {
						sb.append((char) (this.lastChar + 2));
					} else {
						switch (text.charAt(nextIndex)) {
						case '\u0015':
						case '\u0016':
						case '\u0017':
						case '\u0018': {
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							sb.append((char) (this.lastChar + 30));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							sb.append((char) (this.lastChar + 35));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							sb.append((char) (this.lastChar + 46));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						default: {
							sb.append((char) (this.lastChar + 40));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						}
					}
				}
			}
			break;
		case 9: {
			// Here the index runs one ahead of the character being handled.
			char ch = text.charAt(0);
			for (int i = 1; i <= text.length(); i++) {
				step: {
					if (ch != '\u0002') {
						if (ch != '\u0005') {
							if (ch != ')') {
								if (ch != ':') {
									if (ch != '\u0011') {
										if (ch != '\u0012') {
											if (ch != 'E') {
												sameAsF: {
													if (ch != 'F') {
														if (ch != '^') {
															if (ch != '_') {
																if (ch == '|') {
																	sb.append((char) (this.lastChar + 62));
																	break step;
																}
																if (ch == '}') {
																	break step;
																}
																skipNextChar: switch (ch) {
																case '\f':
																	break step;
																case '\r':
																case '\u000e': {
																	sb.append((char) (this.lastChar + 15));
																	break step;
																}
																default:
																	switch (ch) {
																	case '/':
																		if (i == 1) {
																			sb.append((char) (this.lastChar + 95));
																		} else if (i > 2 && text.charAt(i - 2) == 'M'
																				&& text.charAt(i - 3) != '0') {
																			sb.append((char) (this.lastChar + 47));
																		} else {
																			sb.append((char) (this.lastChar + 95));
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			break skipNextChar;
																		}
																		break step;
																	case '0': {
																		if (i > 1) {
																			sb.append((char) (this.lastChar + 112));
																			break step;
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			sb.append((char) (this.lastChar + 112));
																			break skipNextChar;
																		}
																		sb.append((char) (this.lastChar + 112));
																		break step;
																	}
																	case '1': {
																		if (i > 1) {
																			sb.append((char) (this.lastChar + 112));
																			break step;
																		}
																		if (i < text.length() && text.charAt(i) == 'M') {
																			sb.append((char) (this.lastChar + 112));
																			break skipNextChar;
																		}
																		sb.append((char) (this.lastChar + 112));
																		break step;
																	}
																	default:
																		switch (ch) {
																		case '3':
																		case '4': {
																			sb.append((char) (this.lastChar + 50));
																			break step;
																		}
																		case '5': {
																			if (i > 2 && text.charAt(i - 2) == 'M') {
																				sb.append((char) (this.lastChar + 44));
																				break step;
																			}
																			if (i == 1 && text.length() > 2) {
																				if (text.charAt(1) == 'M') {
																					if (text.length() > 3 && text.charAt(2) == '9') {
																						sb.append((char) (this.lastChar + 57));
																						sb.append((char) (this.lastChar + 75));
																						char following = text.charAt(3);
																						int nextIndex = i + 2;
																						if (following == '>') {
																							i += 3;
																							sb.append((char) (this.lastChar + 6));
																							break step;
																						}
																						if (following == '?') {
																							i += 3;
																							sb.append((char) (this.lastChar + 7));
																							break step;
																						}
																						if (following == '@') {
																							i += 3;
																							sb.append((char) (this.lastChar + 7));
																							break step;
																						}
																						if (following != 'A' && following != 'B') {
																							if (following != 'E') {
																								if (following == 'G') {
																									i += 3;
																									sb.append((char) (this.lastChar + 15));
																									break step;
																								}
																								if (following == 'H') {
																									i += 3;
																									sb.append((char) (this.lastChar + 16));
																									break step;
																								}
																								if (following == 'I') {
																									i += 3;
																									sb.append((char) (this.lastChar + 6));
																									sb.append((char) (this.lastChar + 1));
																									break step;
																								}
																								if (following == 'K') {
																									i += 3;
																									sb.append((char) (this.lastChar + 19));
																									break step;
																								}
																								if (following == 'L') {
																									i += 3;
																									sb.append((char) (this.lastChar + 20));
																									break step;
																								}
																								i = nextIndex;
																								break step;
																							}
																							sb.append((char) (this.lastChar + 5));
																						}
																						i += 3;
																						break step;
																					}
																					sb.append((char) (this.lastChar + 113));
																					break step;
																				}
																				if (token.charAt(0) == 'v') {
																					sb.append((char) (this.lastChar + 45));
																					break step;
																				}
																				sb.append((char) (this.lastChar + 113));
																				break step;
																			}
																			if (i > 1 && (i == text.length() - 1
																					&& text.charAt(i - 2) == '\u0001'
																					&& text.charAt(i) == '\f' || i
																					== text.length()
																					&& text.charAt(i - 2) == '\u0001')
																					&& token.endsWith("on")) {
																				sb.append((char) (this.lastChar + 19));
																				break step;
																			}
																			sb.append((char) (this.lastChar + 113));
																			break step;
																		}
																		case '6':
																		case '7':
																		case '8': {
																			if (i > 1 && text.charAt(i - 2) == 'M'
																					&& (i < 4 || text.charAt(i - 3) != '0')
																					|| i < text.length()
																					&& text.charAt(i) == 'M') {
																				sb.append((char) (this.lastChar + ch));
																				break step;
																			}
																			sb.append((char) (this.lastChar + 26));
																			break step;
																		}
																		default:
																			switch (ch) {
																			case 'H':
																				break sameAsF;
																			case 'I':
																			case 'J':
																				break step;
																			case 'K': {
																				sb.append((char) (this.lastChar + ch));
																				break step;
																			}
																			default:
																				switch (ch) {
																				case 'X': {
																					sb.append((char) (this.lastChar + 21));
																					break step;
																				}
																				case 'Y': {
																					sb.append((char) (this.lastChar + 22));
																					break step;
																				}
																				case 'Z': {
																					sb.append((char) (this.lastChar + 23));
																					break step;
																				}
																				case '[': {
																					sb.append((char) (this.lastChar + 28));
																					break step;
																				}
																				default: {
																					sb.append((char) (this.lastChar + ch));
																					break step;
																				}
																				}
																			}
																		}
																	}
																}
															} else {
																sb.append((char) (this.lastChar + 95));
																if (i >= text.length() || text.charAt(i) != 'M') {
																	break step;
																}
															}
															i++;
															break step;
														}
														sb.append((char) (this.lastChar + 43));
														break step;
													}
												}
												sb.append((char) (this.lastChar + 71));
											} else {
												sb.append((char) (this.lastChar + 71));
											}
										} else {
											sb.append((char) (this.lastChar + 19));
										}
									} else {
										sb.append((char) (this.lastChar + 5));
									}
								}
							} else {
								sb.append((char) (this.lastChar + 40));
							}
						} else if (i == 1 && token.charAt(0) == 'u') {
							sb.append((char) (this.lastChar + 6));
						} else {
							sb.append((char) (this.lastChar + 5));
						}
					} else if (text.length() == i) {
						sb.append((char) (this.lastChar + 2));
					} else {
						switch (text.charAt(i)) {
						case '\u0015':
						case '\u0016':
						case '\u0018': {
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u0017': {
							if (text.length() - 1 == i) {
								return sb.append((char) (this.lastChar + 2)).toString();
							}
							sb.append((char) (this.lastChar + 25));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001a':
						case '\u001b':
						case '\u001c':
						case '\u001d': {
							sb.append((char) (this.lastChar + 30));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '\u001f':
						case ' ':
						case '!':
						case '"': {
							sb.append((char) (this.lastChar + 35));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						case '*':
						case '+':
						case ',':
						case '-': {
							sb.append((char) (this.lastChar + 46));
							sb.append((char) (this.lastChar + 77));
							break;
						}
						default: {
							sb.append((char) (this.lastChar + 40));
							if (isVowelSign(text.charAt(i))) {
								// Handle the vowel as its sign form in the next step
								ch = (char) (text.charAt(i) + 56);
								continue;
							}
							sb.append((char) (this.lastChar + 77));
							break;
						}
						}
					}
				}
				if (i < text.length()) {
					ch = text.charAt(i);
				}
			}
			break;
		}
		case 10:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\f') {
					if (ch != '\u000e') {
						if (ch != '\u0012') {
							if (ch != '\u001e') {
								if (ch != ')') {
									if (ch != '4') {
										if (ch != ':') {
											if (ch != 'F') {
												if (ch != 'J') {
													if (ch != '_') {
														if (ch != '|' && ch != '}') {
															sb.append((char) (text.charAt(i) + this.lastChar));
														}
													} else {
														sb.append((char) (this.lastChar + 47));
													}
												} else {
													sb.append((char) (this.lastChar + 75));
												}
											} else {
												sb.append((char) (this.lastChar + 71));
											}
										}
									} else {
										sb.append((char) (this.lastChar + 50));
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else if (i > 0) {
								sb.append((char) (this.lastChar + 48));
							} else {
								if (i < text.length() - 1) {
									int nextIndex = i + 1;
									if (text.charAt(nextIndex) == 'M') {
										sb.append((char) (this.lastChar + 48));
										i = nextIndex;
										continue;
									}
								}
								sb.append((char) (this.lastChar + 48));
							}
						} else {
							sb.append((char) (this.lastChar + 19));
						}
					} else {
						sb.append((char) (this.lastChar + 15));
					}
				}
			}
			break;
		case 19:
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch != '\u0002') {
					if (ch != '\f') {
						if (ch != '\u000e') {
							if (ch != '\u0012') {
								if (ch != ')') {
									if (ch != '1') {
										if (ch != ':') {
											if (ch != 'J') {
												if (ch != '_') {
													if (ch != '}') {
														if (ch != '3' && ch != '4') {
															if (ch != 'E') {
																if (ch != 'F') {
																	sb.append((char) (text.charAt(i) + this.lastChar));
																} else {
																	sb.append((char) (this.lastChar + 71));
																}
															} else {
																sb.append((char) (this.lastChar + 72));
															}
														} else {
															sb.append((char) (this.lastChar + 50));
														}
													}
												} else {
													sb.append((char) (this.lastChar + 47));
												}
											} else {
												sb.append((char) (this.lastChar + 75));
											}
										}
									} else {
										sb.append((char) (this.lastChar + 48));
									}
								} else {
									sb.append((char) (this.lastChar + 40));
								}
							} else {
								sb.append((char) (this.lastChar + 19));
							}
						} else {
							sb.append((char) (this.lastChar + 15));
						}
					}
				} else if (i < text.length() - 1) {
					int nextIndex = i + 1;
					if (isVowelSign(text.charAt(nextIndex))) {
						sb.append((char) (this.lastChar + 40));
						sb.append((char) (text.charAt(nextIndex) + 56 + this.lastChar));
						i = nextIndex;
					} else {
						sb.append((char) (text.charAt(i) + this.lastChar));
					}
				} else {
					sb.append((char) (text.charAt(i) + this.lastChar));
				}
			}
			break;
		default:
			for (int i = 0; i < text.length(); i++) {
				sb.append((char) (text.charAt(i) + 2304));
			}
			break;
		}
		// Word-final handling depends on whether the source word ends in 'a'
		if (token.length() > 0) {
			if (token.charAt(token.length() - 1) != 'a') {
				if (sb.length() >= 1) {
					byte lang = this.language;
					if ((lang == 4 || lang == 3 || lang == 6 || lang == 5) && ((sb.charAt(sb.length() - 1) & 0x7f)
							>= 21 && (sb.charAt(sb.length() - 1) & 0x7f) <= 57
							|| (sb.charAt(sb.length() - 1) & 0x7f) >= 88
							&& (sb.charAt(sb.length() - 1) & 0x7f) <= 95
							|| (sb.charAt(sb.length() - 1) & 0x7f) == 60)) {
						sb.append((char) (this.lastChar + 77));
					}
				}
			} else if (sb.length() > 2) {
				byte lang = this.language;
				if (lang != 4 && lang != 3 && lang != 6 && lang != 5 && ((sb.charAt(sb.length() - 1) & 0x7f) >= 21
						&& (sb.charAt(sb.length() - 1) & 0x7f) <= 57 || (sb.charAt(sb.length() - 1)
						& 0x7f) >= 88 && (sb.charAt(sb.length() - 1) & 0x7f) <= 95
						|| (sb.charAt(sb.length() - 1) & 0x7f) == 60)
						&& (sb.charAt(sb.length() - 2) & 0x7f) != 77) {
					sb.append((char) (this.lastChar + 62));
				}
			}
		}
		if (this.language == 2) {
			// Rewrite virama clusters: a doubled consonant becomes addak plus the consonant
			StringBuilder sb2 = new StringBuilder();
			int length = sb.length();
			for (int i = 0; i < sb.length(); i++) {
				if (i < sb.length() - 2 && sb.charAt(i + 1) == '\u0a4d') {
					char current = sb.charAt(i);
					int nextIndex = i + 2;
					if (current == sb.charAt(nextIndex)) {
						sb2.append('\u0a71');
						sb2.append(sb.charAt(i));
						i = nextIndex;
					} else {
						if (sb.charAt(nextIndex) == '\u0a2f') {
							int afterIndex = i + 3;
							if (afterIndex < length && isCodeCharC(sb.charAt(afterIndex))) {
								sb2.append(sb.charAt(i));
								sb2.append('\u0a3f');
								sb2.append((char) (sb.charAt(afterIndex) - 56));
								i = afterIndex;
								continue;
							}
							sb2.append(sb.charAt(i));
							sb2.append('\u0a3f');
							sb2.append('\u0a06');
						} else {
							sb2.append(sb.charAt(i));
							sb2.append(sb.charAt(nextIndex));
						}
						i = nextIndex;
					}
				} else {
					sb2.append(sb.charAt(i));
				}
			}
			return sb2.toString();
		}
		return sb.toString();
	}


/**
 * Returns null as soon as any char is above 'Z'. An empty string goes straight to transliterate.
 */
private String convertIfLegacy(String input)
{
  for(int i=0; i < input.length(); i++) // only input made of chars up to 'Z' is converted
    if (input.charAt(i) > 'Z')
      return null;
  return transliterate(input);
}            


/**
 * lastChar moves to the column's block base only when the language changes, and several languages
 * share 0x0900. Unknown columns fall back to Hindi. The dictionary and map are reloaded on every
 * call.
 */
private void setScript(int column)
{
  switch(column) {
  case HIN:
    if (language != HIN) {
      lastChar = 0x0900;
      language = HIN;
    }
    break;
  case BEN:
    if (language != BEN) {
      lastChar = 0x0980;
      language = BEN;
    }
    break;
  case GUJ:
    if (language != GUJ) {
      lastChar = 0x0a80;
      language = GUJ;
    }
    break;
  case KAN:
    if (language != KAN) {
      lastChar = 0x0c80;
      language = KAN;
    }
    break;
  case MAL:
    if (language != MAL) {
      lastChar = 0x0d00;
      language = MAL;
    }
    break;
  case PUN:
    if (language != PUN) {
      lastChar = 0x0a00;
      language = PUN;
    }
    break;
  case TAMIL:
    if (language != TAMIL) {
      lastChar = 0x0b80;
      language = TAMIL;
    }
    break;
  case TEL:
    if (language != TEL) {
      lastChar = 0x0c00;
      language = TEL;
    }
    break;
  case ORI:
    if (language != ORI) {
      lastChar = 0x0b00;
      language = ORI;
    }
    break;
  case ASSAMESE:
    if (language != ASSAMESE) {
      lastChar = 0x0980;
      language = ASSAMESE;
    }
    break;
   case MAR:
    if (language != MAR) {
      lastChar = 0x0900;
      language = MAR;
    }
    break; 
  case KON:
    if (language != KON) {
      lastChar = 0x0900;
      language = KON;
    }
    break; 
  case NEP:
    if (language != NEP) {
      lastChar = 0x0900;
      language = NEP;
    }
    break; 
  case SAN:
    if (language != SAN) {
      lastChar = 0x0900;
      language = SAN;
    }
    break; 

  case OTHERLAN:
    if (language != OTHERLAN) {
      lastChar = 0x1c00;
      language = OTHERLAN;
    }
    break;

  case 18:
    if (language != 18) {
      lastChar = 0x0900;
      language = 18;
    }
    break;
  case 19:
    if (language != 19) {
      lastChar = 0x0900;
      language = 19;
    }
    break;
  case SINDHI:
    if (language != SINDHI) {
      lastChar = 0x0600;
      language = SINDHI;
    }
    break;
  case MAI:
    if (language != MAI) {
      lastChar = 0x0900;
      language = MAI;
    }
    break;
  case BOD:
    if (language != BOD) {
      lastChar = 0x0900;
      language = BOD;
    }
    break;
  case DOG:
    if (language != DOG) {
      lastChar = 0x0900;
      language = DOG;
    }
    break;
  case KAS:
    if (language != KAS) {
      lastChar = 0x0980;
      language = KAS;
    }
    break;
  default:
    if (language != HIN) {
      lastChar = 0x0900;
      language = HIN;
    }
  }
    lexicon.loadDictionary(ITRANS_TABLE,(int)language);
    lexicon.loadMap(ITRANS_TABLE,(int)language);
}


/**
 * Each kept char becomes lastChar plus its own code. With the Hindi base 0x0900, 'M' (0x4D) gives
 * U+094D. ':' is dropped. When notEndOfString is true the result must not be empty, since its last
 * char is read to test for a trailing consonant: offset 0x15-0x39, 0x58-0x5F or 0x3C after masking
 * with 0x7f.
 */
private String convertText(String source,boolean notEndOfString)
{
   if(source==null)
    return null;
   StringBuilder dest = new StringBuilder();
   // Sindhi skips the base offset, the ':' skip and the virama step. Every char, ':' included, is
   // looked up in CharTables.charMap by its code.
   if(language == SINDHI)
   {
         for ( int i=0; i< source.length(); i++)
            dest.append( (char)CharTables.charMap[(int)source.charAt(i)] );
            return dest.toString();
   }
   
   for ( int i=0; i< source.length(); i++)
   {
       if(source.charAt(i) != SKIPTISTR.charAt(0)){                     
              // Constants 7 and 3 are ORI and MAL. For them '\r' becomes a zero width joiner
              // rather than an offset char.
              if(source.charAt(i) == '\r' && (language == 7 || language == 3))
              	dest.append('\u200d'); // zero width joiner
              else if(language == ASSAMESE && source.charAt(i) == 'q' && i>1 && source.charAt(i-1) == 'M')
              {
                // Assamese 'q' right after 'M' takes offset 44 from the script base instead of its
                // own code. The i>1 test means this applies only from the third character on.
                dest.append( (char)(44 + lastChar) );
              }
              else  
                	dest.append( (char)(source.charAt(i) + lastChar));
       		}

   }
       
    // after a trailing consonant, add virama
   if ( notEndOfString && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
     (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
   		dest.append( (char)('M' + lastChar) );

   return dest.toString();
   
}

/**
 * Uses the same offset mapping as convertText. nextChars must not be null. The
 * Tamil/Malayalam/Kannada/Telugu virama check runs after the trailing-consonant one, and a virama
 * added there (offset 0x4D) is outside the consonant ranges, so no second virama is appended.
 */
private String convertReordered(String source,String nextChars,boolean notEndOfString)
{
   if(source==null)
      return null;
   StringBuilder dest = new StringBuilder();
   int i;

   for ( i=0; i< source.length(); i++) {
       if (source.charAt(i) != SKIPTISTR.charAt(0)) {  // must not include special
         	if(language == ASSAMESE && source.charAt(i) == 'q' && i>1
              && source.charAt(i-1) == 'M') {
              	dest.append( (char)(44 + lastChar) );
              }
           else
           		dest.append( (char)(source.charAt(i) + lastChar));
       }
   }
   // after a trailing consonant, add virama
   if (notEndOfString
       && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
           (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || 
           (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
       dest.append( (char)('M' + lastChar) );
   // in Tamil, Malayalam, Kannada and Telugu a consonant not followed by 'a' gets a virama
   if (nextChars.length() > 0 && nextChars.charAt(nextChars.length()-1) != 'a'
       && dest.length() >= 1 && (language == TAMIL || language == MAL || language == KAN || language == TEL)  
       && ((dest.charAt(dest.length()-1)&0x7f) >= 0x15 && (dest.charAt(dest.length()-1)&0x7f) <= 0x39 || 
           (dest.charAt(dest.length()-1)&0x7f) >= 0x58 && (dest.charAt(dest.length()-1)&0x7f) <= 0x5f || 
           (dest.charAt(dest.length()-1)&0x7f) == 0x3c) )
       dest.append( (char)('M' + lastChar) ); // add virama

   // Gurmukhi: rewrite virama clusters, a doubled consonant becomes addak plus the consonant

   if(language == PUN)
   {
     StringBuilder formed = new StringBuilder();
     int destlength = dest.length();
       for (i=0; i< dest.length(); i++) 
       {
       	 // i < length-2 keeps i+2 in range. A consonant, virama and the same consonant, e.g.
       	 // U+0A15 U+0A4D U+0A15, becomes U+0A71 U+0A15.
       	 if(i < dest.length()-2 && dest.charAt(i+1) == '\u0A4D')
         {
            if(dest.charAt(i) == dest.charAt(i+2))
            {
                formed.append('\u0A71');
				formed.append(dest.charAt(i));
				i+=2;
            }
        	else if(dest.charAt(i+2) == '\u0A2F')
        	{
            	// When the char after ya passes isCodeCharC, it is shifted down by 56. All four
            	// input chars are consumed, by i+=3 plus the loop's i++.
            	if(i+3 < destlength && isCodeCharC(dest.charAt(i+3)))
            	{
            		formed.append(dest.charAt(i));
            		formed.append('\u0A3F');	
            		formed.append( (char)(dest.charAt(i+3) - 56 ));
            		i+=3;
            		continue;
            	}
            	else
            	{
                	formed.append(dest.charAt(i));
            		formed.append('\u0A3F');
                	formed.append('\u0A06');
            	}
            	i+=2;
        	}
        	else
        	{
            	// Any other virama cluster drops the virama and keeps both characters.
            	formed.append(dest.charAt(i));
            	formed.append(dest.charAt(i+2));
            	i+=2;
        	}
      } 
      else 
         formed.append(dest.charAt(i));
      
	 }
   return formed.toString();
   }
   return dest.toString();
}

private String mapSuffix(String source)
{
    // This throws if cursor.count exceeds the source length. Only the exact listed remainders
    // map; anything else gives null.
    String text = source.substring(cursor.count);
	if(text!=null && text.equals("lu"))
	   return cursor.text+"2A";
	else if(text!=null && text.equals("u"))
	   return cursor.text+"A";
	else if(text!=null && text.equals("llu"))
	   return cursor.text+"3M3A";
	else if(text!=null && text.equals("ki"))
	   return cursor.text+"\025?";
	else if(text!=null && text.equals("ku"))
	   return cursor.text+"\025A";
	else if(text!=null && text.equals("du"))
	   return cursor.text+"!A";
	else if(text!=null && text.equals("lo"))
	   return cursor.text+"2K";
	else if(text!=null && text.equals("ta"))
	   return cursor.text+"\37";
	else 
	   return null;
}
/**
 * This is a reverse lookup of charMap starting at index 1, since 0 means not found. The first zero
 * entry ends the search, so the table must contain one.
 */
private char findTableIndex(char ch)
{
    for(int i=1;;i++)
	{
	   if(CharTables.charMap[i]==0)
	   {
	   	 return 0;
	   }
	   else if(ch == CharTables.charMap[i])
	   {
	   	 return (char)i;
	   }
	}
}

	/**
	 * Builds transliteration candidates for a lowercase input by walking a RuleTable match by match.
	 * The results are left in the returned array, and resultCount gives how many entries are filled.
	 * Returns null when no rule matches the start of the word. Otherwise it returns an array of
	 * length defMax whose first resultCount entries are filled and the rest null. The search is
	 * depth-first, so results come in that order.
	 */
	private String[] findCandidates(RuleTable tree, byte[] lcmap, String word, int defMax) {
		String candidates[] = new String[defMax];
		Stack<Candidate> stack = new Stack<Candidate>();

		Transliterator2 transliterator2 = new Transliterator2();
		MatchState state = new MatchState(0, false);
		int i = 0, j;

		// normalize input to lowercase
		String small = word.toLowerCase();

		NodeRef p = tree.match(small, i);
		if (p == null)
			return null;
		// Here offset is read as the number of characters consumed from the start. Later steps add
		// it to a candidate's count in the same way.
		i = p.offset;

		for (j = 0; j < defMax; j++)
			candidates[j] = null;

		if (p.node.primaryValues != null) {
			// Values are pushed in reverse index order so that index 0 is popped and explored
			// first.
			for (j = p.node.primarySize - 1; j >= 0; j--) {
				state = transliterator2.matchChar(p.node.primaryValues[j], 0, lcmap);
				if (state != null)
					stack.push(new Candidate(p.node.primaryValues[j], i, false, state));
			}
		} else {
			for (j = p.node.secondarySize - 1; j >= 0; j--) {
				state = transliterator2.matchChar(p.node.secondaryValues[j], 0, lcmap);
				if (state != null)
					stack.push(new Candidate(p.node.secondaryValues[j], i, false, state));
			}
		}

		// the first match already consumed the whole input
		if (i == small.length()) {
			// return all pending candidates
			j = 0;
			// These candidates are returned without checking state.matched, unlike results
			// produced inside the loop below.
			while (!stack.empty() && j < defMax)
				candidates[j++] = stack.pop().text;
			resultCount = j;
			return candidates;
		}

		j = 0;
		while (!stack.empty()) {
			Candidate current = stack.pop();
			// count is how many input characters this candidate has consumed so far.
			int pos = current.count;
			NodeRef q = tree.match(small, pos);

			int len = q.offset;
			int before = pos;
			pos += len;

			// This is the slice of input matched in this step. The language 8/9 rules test it for
			// "v" and for a leading e, u or i.
			String currentVal = small.substring(before, pos);
			// the rest of the input is consumed by this match
			if (pos == small.length()) {
				// end of input: collect finished candidates
				if (q.node.tertiaryValues != null) {
					// At the end of input, tertiaryValues are preferred and secondaryValues serve
					// only as a fallback. A finished result needs state.matched, not just a
					// non-null state.
					for (int k = 0; k < q.node.tertiarySize && j < defMax; k++) {
						int lastIndex = current.text.length() - 1;
						if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isCodeCharA(q.node.tertiaryValues[k].charAt(0))) {
							// Every Candidate built in this method has flag false, so this variant
							// is always tried here. It inserts 'M' between the text and the value.
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append('M');
								state = transliterator2.matchChar("M" + q.node.tertiaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									// For languages 8 and 9, when the slice contains 'v', every
									// '5' in the appended value becomes '-'.
									if((language == 8 || language == 9) && currentVal.contains("v") )
									{candidates[j] = temp + q.node.tertiaryValues[k].replace('5', '-');j++;}
									else{
										candidates[j++] = temp + q.node.tertiaryValues[k];}

									// Stop as soon as the array is full; any candidates still on
									// the stack are dropped.
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								} else if (current.state.matched
										&& (cursor.count < current.count))
									setToken(current.text, current.count,
											current.flag);
							}
							state = transliterator2.matchChar(q.node.tertiaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = current.text + q.node.tertiaryValues[k].replace('5', '-');}
								else{candidates[j++] = current.text + q.node.tertiaryValues[k];}
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.count < current.count))
								setToken(current.text, current.count, current.flag);
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								// append(int) writes the decimal digits, so this appends the two
								// characters "89", which matches the string tested on the next
								// line.
								temp.append(89);
								state = transliterator2.matchChar("89" + q.node.tertiaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.tertiaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.tertiaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							}
						} else if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isVowelSign(q.node.tertiaryValues[k].charAt(0))) {
							StringBuilder temp2 = new StringBuilder();

							// '=' is 61, so this tests for a first character of code 5 (5 + 56 =
							// 61). A value that is only that character contributes nothing, and
							// the text is kept as is.
							if (((q.node.tertiaryValues[k].charAt(0) + 56) == '=') && (q.node.tertiaryValues[k].length() == 1)) {
								if (current.state.matched) {
									candidates[j++] = current.text;
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							} else if (((q.node.tertiaryValues[k].charAt(0) + 56 != '=')) || (q.node.tertiaryValues[k].length() <= 1)) {
								// The first character is shifted up by 56; for example, code 5
								// becomes '='. When the first character is code 5 and more
								// characters follow, it is dropped instead.
								temp2.append((char) (q.node.tertiaryValues[k].charAt(0) + 56));
							}

							// Copying starts at index 1 because the first character was handled
							// above.
							for (int l = 1; l < q.node.tertiaryValues[k].length(); l++)
								temp2.append(q.node.tertiaryValues[k].charAt(l));
							// Here the '5' to '-' replacement happens before matching, so
							// matchChar sees the replaced text.
							if((language == 8 || language == 9) && currentVal.contains("v")) {String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}

							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if (state != null && state.matched) {
								candidates[j++] = (current.text + temp2);
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.count < current.count))
								setToken(current.text, current.count,
										current.flag);
						} else {
							state = transliterator2.matchChar(q.node.tertiaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{candidates[j++] = current.text + q.node.tertiaryValues[k].replace('5', '-');}
								else
								{candidates[j++] = current.text + q.node.tertiaryValues[k];}

								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.count < current.count))
								setToken(current.text, current.count,
										current.flag);
						}
					}
				} else {
					for (int k = 0; k < q.node.secondarySize && j < defMax; k++) {
						int lastIndex = current.text.length() - 1;
						if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isCodeCharA(q.node.secondaryValues[k].charAt(0))) {
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append('M');
								state = transliterator2.matchChar("M" + q.node.secondaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.secondaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.secondaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								} else if (current.state.matched
										&& (cursor.count < current.count))
									setToken(current.text, current.count,
											current.flag);
							}
							state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								candidates[j++] = current.text + q.node.secondaryValues[k];
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							}
							if (current.flag == false) {
								String tempString = current.text;
								StringBuilder temp = new StringBuilder(tempString);
								temp.append(89);
								state = transliterator2.matchChar("89" + q.node.secondaryValues[k], current.state.position, lcmap);
								if (state != null && state.matched) {
									if((language == 8 || language == 9) && currentVal.contains("v")) {candidates[j++] = temp + q.node.secondaryValues[k].replace('5', '-');}
									else{candidates[j++] = temp + q.node.secondaryValues[k];}

									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							}
						} else if (lastIndex != -1 &&
							isCodeCharB(current.text.charAt(lastIndex)) &&
							isVowelSign(q.node.secondaryValues[k].charAt(0))) {
							StringBuilder temp2 = new StringBuilder();

							if (((q.node.secondaryValues[k].charAt(0) + 56) == '=') && (q.node.secondaryValues[k].length() == 1)) {
								if (current.state.matched) {
									candidates[j++] = current.text;
									if (j == defMax) {
										resultCount = j;
										return candidates;
									}
								}
							} else if (((q.node.secondaryValues[k].charAt(0) + 56 != '=')) || (q.node.secondaryValues[k].length() <= 1)) {
								temp2.append((char) (q.node.secondaryValues[k].charAt(0) + 56));
							}

							for (int l = 1; l < q.node.secondaryValues[k].length(); l++)
								temp2.append(q.node.secondaryValues[k].charAt(l));

							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if (state != null && state.matched) {
								// Here the replacement happens after matching, so matchChar saw
								// the text with '5'.
								if((language == 8 || language == 9) && currentVal.contains("v")) {String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}
								candidates[j++] = (current.text + temp2);
								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.count < current.count))
								setToken(current.text, current.count,
										current.flag);
						} else {
							state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null && state.matched) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{candidates[j++] = current.text + q.node.secondaryValues[k].replace('5', '-');}
								else
								{candidates[j++] = current.text + q.node.secondaryValues[k];}

								if (j == defMax) {
									resultCount = j;
									return candidates;
								}
							} else if (current.state.matched
									&& (cursor.count < current.count))
								setToken(current.text, current.count,
										current.flag);
						}
					}
				}
				// Otherwise, if end of input is not found, push the results
				// onto the stack and loop
			} else {
				// Mid-input only secondaryValues are used, and a non-null state is enough to keep
				// a candidate. New candidates advance count by len.
				for (int k = q.node.secondarySize - 1; k >= 0; k--) {
					int lastIndex = current.text.length() - 1;
					if (lastIndex != -1 &&
						isCodeCharB(current.text.charAt(lastIndex)) &&
						isCodeCharA(q.node.secondaryValues[k].charAt(0))) {
						state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
						if (state != null) {
							String temp;
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{temp = current.text + q.node.secondaryValues[k].replace('5', '-');}
							else
							{temp = current.text + q.node.secondaryValues[k];}
							Candidate cantmp = new Candidate(temp, current.count + len, false, state);
							stack.push(cantmp);
						}
						if (current.flag == false) {
							String tempString = current.text;
							StringBuilder temp = new StringBuilder(tempString);
							temp.append("M");
							state = transliterator2.matchChar("M" + q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null) {
								if((language == 8 || language == 9) && currentVal.contains("v")) {Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k].replace('5', '-'), current.count + len, false, state);stack.push(cantmp);}
								else{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k], current.count + len, false, state);stack.push(cantmp);}
							} else {
								// When a variant fails, the current text is passed to setToken
								// only if its state matched and its count lies beyond
								// cursor.count.
								if (current.state.matched && (cursor.count < current.count))
									setToken(current.text, current.count, current.flag);
							}
						}
						if (current.flag == false) {
							String tempString = current.text;
							StringBuilder temp = new StringBuilder(tempString);
							// This third variant inserts 'M' followed by a form feed.
							temp.append("M\f");
							state = transliterator2.matchChar("M\f" + q.node.secondaryValues[k], current.state.position, lcmap);
							if (state != null) {
								if((language == 8 || language == 9) && currentVal.contains("v"))
								{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k].replace('5', '-'), current.count + len, false, state);stack.push(cantmp);}
								else
								{Candidate cantmp = new Candidate(temp + q.node.secondaryValues[k], current.count + len, false, state);stack.push(cantmp);}			}
						}
					} else if (lastIndex != -1 &&
						isCodeCharB(current.text.charAt(lastIndex)) &&
						isVowelSign(q.node.secondaryValues[k].charAt(0)) &&
						current.flag == false) {
						StringBuilder temp2 = new StringBuilder();
						String temp3 = null;
						boolean rule1 = false;

						// A value that is only the code 5 character becomes a single marker: '>'
						// for languages 8/9 when the slice starts with e, u or i, and ':'
						// otherwise. It is pushed with the unchanged state, because no matchChar
						// call is made.
						if (((q.node.secondaryValues[k].charAt(0) + 56) == '=')
							&& (q.node.secondaryValues[k].length() == 1)) {
							temp3 = current.text;

							if ((language == 9 || language == 8) &&
									( currentVal.startsWith("e")
									|| currentVal.startsWith("u")
									|| currentVal.startsWith("i"))) temp3 += ">";
							else temp3 += ":";

							Candidate cantmp = new Candidate(temp3, current.count + len, false, current.state);
							stack.push(cantmp);
							rule1 = true;
						} else {
							// When a code 5 first character has more characters after it, it
							// becomes '>' only under the language 8/9 e/u/i rule; otherwise it is
							// dropped.
							if (((q.node.secondaryValues[k].charAt(0) + 56 == '=')) &&
									(q.node.secondaryValues[k].length() > 1)) {

								if ((language == 9 || language == 8) &&
										(currentVal.startsWith("e")
										|| currentVal.startsWith("u")
										|| currentVal.startsWith("i")
										)) temp2.append('>');
							} else {
								temp2.append((char) (q.node.secondaryValues[k].charAt(0) + 56));
							}
						}

						// Copy the rest of the secondaryValue into temp2
						for (int l = 1; l < q.node.secondaryValues[k].length(); l++)
							temp2.append(q.node.secondaryValues[k].charAt(l));

						// rule1 means the marker candidate was already pushed, so no further match
						// is attempted for this value.
						if (rule1 == false) {
							state = transliterator2.matchChar(temp2.toString(), current.state.position, lcmap);
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{String tStr = temp2.toString().replace('5', '-');temp2 = new StringBuilder(tStr);}

							if (state != null) {
								Candidate cantmp2 = new Candidate(current.text + temp2, current.count + len, false, state);
								stack.push(cantmp2);
							}
							else if (current.state.matched && (cursor.count < current.count))
								setToken(current.text, current.count, current.flag);
						}
					} else {
						state = transliterator2.matchChar(q.node.secondaryValues[k], current.state.position, lcmap);
						if (state != null) {
							String temp;
							if((language == 8 || language == 9) && currentVal.contains("v"))
							{temp = current.text + q.node.secondaryValues[k].replace('5', '-');}
							else
							{temp = current.text + q.node.secondaryValues[k];}
							Candidate cantmp = new Candidate(temp, current.count + len, false, state);
							stack.push(cantmp);
						} else {
							if (current.state.matched && (cursor.count < current.count))
								setToken(current.text, current.count, current.flag);
						}
					}
				}
			}
		}

		// The stack is exhausted, so fewer than defMax results may exist, and the remaining slots
		// stay null.
		resultCount = j;
		return candidates;
	}


    /**
     * Finds candidates for a token by walking the rule table and checking each step against the dictionary data.
     *
     * @param root    The rule table to match the token against.
     * @param bytes   The dictionary data used to validate each step.
     * @param dataSet The token to transliterate.
     * @param limit   The maximum number of candidates to return.
     * @return An array of candidate strings, or null if the token has no match.
     */
    private String[] findCandidates2(RuleTable root, byte[] bytes, String dataSet, int limit) {
        // nMatchCand collects texts whose dictionary step reports a full match, and matchCand
        // collects those that are only valid prefixes. At the end, full matches come first and
        // prefix-only ones are appended after them.
        String[] nMatchCand = new String[limit];
        String[] matchCand = new String[limit];
        Stack<RuleEntry> stack = new Stack<>();
        Transliterator2 matcher = new Transliterator2();
        int bias = 0;
        MatchState SULState = new MatchState(0, false);
        int offset = 0;
        // Every offset below indexes this lowercased copy, not the caller's string.
        dataSet = dataSet.toLowerCase();
        // This takes the longest rule match from the start of the token. If no rule covers the
        // first characters, the method returns null and nearInsertIndex is left unchanged.
        NodeRef ref = root.match(dataSet, offset);
        if (ref == null)
            return null;
        offset = ref.offset;

        for (int i = 0; i < limit; i++) {
            nMatchCand[i] = null;
            matchCand[i] = null;
        }

        ValuedTrieNode node = ref.node;
        if (node.primaryValues != null) {
            // The loop runs backwards so that primaryValues[0] ends up on top of the stack and is
            // expanded first.
            for (int i = node.primarySize - 1; i >= 0; i--) {
                SULState = matcher.matchChar(ref.node.primaryValues[i], 0, bytes);
                if (SULState != null)
                    stack.push(new RuleEntry(ref.node.primaryValues[i], offset, false, SULState));
            }
        } else {
            // When the longest match has no primary values, the search falls back to the
            // single-character match at the start of the token.
            ref = root.matchRange(dataSet, 0, 1);
            offset = ref.offset;
            node = ref.node;
            if (node.primaryValues != null) {
                for (int i = node.primarySize - 1; i >= 0; i--) {
                    SULState = matcher.matchChar(ref.node.primaryValues[i], 0, bytes);
                    if (SULState != null)
                        stack.push(new RuleEntry(ref.node.primaryValues[i], offset, false, SULState));
                }
            }
        }


        // If the first match already consumed the whole token, the stacked texts are the answer.
        // They are popped in order, at most limit of them, and any unused slots stay null.
        if (offset == dataSet.length()) {
            for (bias = 0; !stack.empty() && bias < limit; bias++) {
                nMatchCand[bias] = stack.pop().text;
            }
            nearInsertIndex = bias;
            return nMatchCand;
        }


        // This is a depth-first search. Each RuleEntry holds the text built so far, how many token
        // characters it consumed (count), and its dictionary state.
        offset = 0;
        bias = 0;
        int bias2 = 0;
        RuleEntry rn = null;
        while (true) {
            // After an entry is expanded with a longest match longer than one character, the same
            // entry is expanded again using only the single character at its offset. The next pop
            // happens once ref.offset is at most 1.
            if (ref.offset > 1 && rn != null) {
                ref = root.matchRange(dataSet, offset, offset + 1);
            } else {
                if (stack.empty()) {
                    break;
                }
                rn = stack.pop();
                offset = rn.count;
                ref = root.match(dataSet, offset);


            }

            // os is the length of this match. If os + offset reaches the end of the token,
            // tertiary values complete the candidates. Otherwise, secondary values are pushed for
            // further expansion.
            int os = ref.offset;

            if (os + offset == dataSet.length()) {
                // The break at the end of the body means this while runs at most once, so it
                // behaves like an if.
                while (ref.node.tertiaryValues != null) {
                    for (int j = 0; j < ref.node.tertiarySize && bias < limit; j++) {
                        // When the built text ends in a CodeCharB and the value starts with a
                        // CodeCharA, variants with "M" and "M\f" inserted between them are also
                        // tried. This is skipped for flagged entries, and for defaultMode 2 it applies
                        // only to values starting with '/'.
                        if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isCodeCharA(ref.node.tertiaryValues[j].charAt(0))) {
                            if (!rn.flag) {
                                if (defaultMode != 2 || ref.node.tertiaryValues[j].charAt(0) == '/') {
                                    StringBuilder intm = new StringBuilder(rn.text);
                                    intm.append("M");
                                    SULState = matcher.matchChar("M" + ref.node.tertiaryValues[j], rn.state.position, bytes);
                                    if (SULState != null) {
                                        if (SULState.matched) {
                                            // Reaching limit full matches ends the search at once
                                            // with nearInsertIndex equal to limit.
                                            nMatchCand[bias++] = intm + ref.node.tertiaryValues[j];
                                            if (bias == limit) {
                                                nearInsertIndex = bias;
                                                return nMatchCand;
                                            }
                                        } else if (bias2 < limit)
                                            matchCand[bias2++] = intm + ref.node.tertiaryValues[j];
                                    } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                        if (cursor.count < rn.count) {
                                            // The dictionary has no continuation here, but the
                                            // entry itself matched. Only an entry that consumed
                                            // more of the token than cursor.count is passed to
                                            // setToken.
                                            setToken(rn.text, rn.count, rn.flag);
                                        }
                                    }

                                    intm = new StringBuilder(rn.text);
                                    intm.append("M\f");
                                    SULState = matcher.matchChar("M\f" + ref.node.tertiaryValues[j], rn.state.position, bytes);
                                    if (SULState != null) {
                                        if (SULState.matched) {
                                            nMatchCand[bias++] = intm + ref.node.tertiaryValues[j];
                                            if (bias == limit) {
                                                nearInsertIndex = bias;
                                                return nMatchCand;
                                            }
                                        } else if (bias2 < limit)
                                            matchCand[bias2++] = intm + ref.node.tertiaryValues[j];
                                    } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                        if (cursor.count < rn.count) {
                                            setToken(rn.text, rn.count, rn.flag);
                                        }
                                    }
                                }
                            }
                            SULState = matcher.matchChar(ref.node.tertiaryValues[j], rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                    if (bias == limit) {
                                        nearInsertIndex = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (cursor.count < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }

                        } else if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isVowelSign(ref.node.tertiaryValues[j].charAt(0))) {
                            StringBuilder intm = new StringBuilder();
                            // The value's first character is shifted by 56. If the shifted value
                            // is '=' and the value is a single character, rn.text alone becomes a
                            // candidate. If it is '=' and the value is longer, the first character
                            // is dropped. In every other case, the shifted character replaces the
                            // first character.
                            if (ref.node.tertiaryValues[j].charAt(0) + 56 == '=' && ref.node.tertiaryValues[j].length() == 1) {
                                if (rn.state.matched) {
                                    nMatchCand[bias++] = rn.text;
                                    if (bias == limit) {
                                        nearInsertIndex = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text;
                            } else if (ref.node.tertiaryValues[j].charAt(0) + 56 == '=' && ref.node.tertiaryValues[j].length() > 1) {

                            } else {
                                intm.append((char) (ref.node.tertiaryValues[j].charAt(0) + 56));
                            }
                            for (int q = 1; q < ref.node.tertiaryValues[j].length(); q++) {
                                intm.append(ref.node.tertiaryValues[j].charAt(q));
                            }

                            SULState = matcher.matchChar(intm.toString(), rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + intm;
                                    if (bias == limit) {
                                        nearInsertIndex = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + intm;
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (cursor.count < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }
                            // For defaultMode 15, the unshifted value is tried as well as the shifted
                            // form.
                            if (defaultMode == 15) {
                                SULState = matcher.matchChar(ref.node.tertiaryValues[j], rn.state.position, bytes);
                                if (SULState != null) {
                                    if (SULState.matched) {
                                        nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                        if (bias == limit) {
                                            nearInsertIndex = bias;
                                            return nMatchCand;
                                        }
                                    } else if (bias2 < limit)
                                        matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                                }
                            }

                        } else {
                            SULState = matcher.matchChar(ref.node.tertiaryValues[j], rn.state.position, bytes);
                            if (SULState != null) {
                                if (SULState.matched) {
                                    nMatchCand[bias++] = rn.text + ref.node.tertiaryValues[j];
                                    if (bias == limit) {
                                        nearInsertIndex = bias;
                                        return nMatchCand;
                                    }
                                } else if (bias2 < limit)
                                    matchCand[bias2++] = rn.text + ref.node.tertiaryValues[j];
                            } else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (cursor.count < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }
                        }
                    }
                    break;
                }
            } else
                for (int j = ref.node.secondarySize - 1; j >= 0; j--) {
                    if (rn.text.length() - 1 != -1 && isCodeCharB(rn.text.charAt(rn.text.length() - 1)) && isCodeCharA(ref.node.secondaryValues[j].charAt(0))) {
                        SULState = matcher.matchChar(ref.node.secondaryValues[j], rn.state.position, bytes);
                        if (SULState != null)
                            stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        // Flagged entries get only the plain continuation, not the "M" variants.
                        if (rn.flag) continue;
                        if (defaultMode != 2 || ref.node.secondaryValues[j].charAt(0) == '/') {
                            StringBuilder intm = new StringBuilder(rn.text).append("M");
                            SULState = matcher.matchChar("M" + ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(intm + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                            else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                            if (cursor.count < rn.count) {
                                setToken(rn.text, rn.count, rn.flag);
                            }}
                            intm = new StringBuilder(rn.text).append("M\f");
                            SULState = matcher.matchChar("M\f" + ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(intm + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        }
                    } else if ((rn.text.length()) - 1 != -1 && isCodeCharB(rn.text.charAt((rn.text.length()) - 1)) && isVowelSign(ref.node.secondaryValues[j].charAt(0)) && !rn.flag) {

                        boolean notMatch = false;
                        StringBuilder intm = new StringBuilder();
                        // A single-character value that shifts to '=' pushes rn.text + ":" with
                        // the unchanged state and no dictionary step.
                        if (ref.node.secondaryValues[j].charAt(0) + 56 == '=' && ref.node.secondaryValues[j].length() == 1) {
                            String it = rn.text + ":";
                            stack.push(new RuleEntry(it, rn.count + os, false, rn.state));
                            notMatch = true;
                        } else if (ref.node.secondaryValues[j].charAt(0) + 56 == '=' && ref.node.secondaryValues[j].length() > 1) {

                        } else {
                            intm.append((char) (ref.node.secondaryValues[j].charAt(0) + 56));
                        }
                        for (int q = 1; q < ref.node.secondaryValues[j].length(); q++) {
                            intm.append(ref.node.secondaryValues[j].charAt(q));
                        }
                        if (!notMatch) {
                            SULState = matcher.matchChar(intm.toString(), rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(rn.text + intm, rn.count + os, false, SULState));
                            else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                                if (cursor.count < rn.count) {
                                    setToken(rn.text, rn.count, rn.flag);
                                }
                            }

                        }

                        if (defaultMode == 15) {
                            SULState = matcher.matchChar(ref.node.secondaryValues[j], rn.state.position, bytes);
                            if (SULState != null)
                                stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        }
                    } else {
                        SULState = matcher.matchChar(ref.node.secondaryValues[j], rn.state.position, bytes);
                        if (SULState != null)
                            stack.push(new RuleEntry(rn.text + ref.node.secondaryValues[j], rn.count + os, false, SULState));
                        else if (rn.state.matched) {

//              (No more transitions: $this is a possible match)
                            if (cursor.count < rn.count) {
                                setToken(rn.text, rn.count, rn.flag);
                            }
                        }
                    }
                }

        }

        // Tokens not ending in a vowel also get a variant with a trailing "M" for these languages
        if (dataSet.length() > 0 && dataSet.charAt(dataSet.length() - 1) != 'a' && dataSet.charAt(dataSet.length() - 1) != 'e'
                && dataSet.charAt(dataSet.length() - 1) != 'i' && dataSet.charAt(dataSet.length() - 1) != 'o'
                && dataSet.charAt(dataSet.length() - 1) != 'u' && dataSet.charAt(dataSet.length() - 1) != 'y'
                && ((language == 4) || (language == 3) || (language == 6) || (language == 7) || (language == 5))) {
            // These are the merge rules. Each candidate is checked with "M" appended. A preference
            // of 1 gives the plain form then the "M" form, 2 gives the "M" form first, and any
            // other value keeps only the plain form. For example, with limit 4 and two full
            // matches that both score 1, the result is [a, aM, b, bM], returned before any
            // prefix-only candidate is considered.
            int m1 = 0;
            String[] matchCand2 = new String[limit];
            // This is set so the first loop knows how many full matches exist.
            nearInsertIndex = bias;

            for (int idx = 0; idx < nearInsertIndex && m1 < limit; idx++) {
                int res = matcher.matchKind(nMatchCand[idx] + "M", bytes);
                if (res == 1) {
                    matchCand2[m1++] = nMatchCand[idx];
                    if (m1 != limit)
                        matchCand2[m1++] = nMatchCand[idx] + "M";
                    else {
                        break;
                    }
                } else if (res == 2) {
                    matchCand2[m1++] = nMatchCand[idx] + "M";
                    if (m1 != limit)
                        matchCand2[m1++] = nMatchCand[idx];
                    else {
                        break;
                    }
                } else
                    matchCand2[m1++] = nMatchCand[idx];

            }
            // insertIndex marks where full matches end in the output. transliterate inserts its
            // suffix candidate at this position.
            insertIndex = m1;
            if (m1 == limit) {
                return matchCand2;
            }

            for (int idx = 0; idx < bias2 && m1 < limit; idx++) {
                int res = matcher.matchKind(matchCand[idx] + "M", bytes);
                if (res == 1) {
                    matchCand2[m1++] = matchCand[idx];
                    if (m1 != limit)
                        matchCand2[m1++] = matchCand[idx] + "M";
                    else {
                        break;
                    }
                } else if (res == 2) {
                    matchCand2[m1++] = matchCand[idx] + "M";
                    if (m1 != limit)
                        matchCand2[m1++] = matchCand[idx];
                    else {
                        break;
                    }
                } else
                    matchCand2[m1++] = matchCand[idx];
            }
            nearInsertIndex = m1;
            return matchCand2;
        }
        // Without the "M" merge, prefix-only candidates are appended after the full matches until
        // limit is reached.
        insertIndex = bias;
        for (int j = 0; bias < limit && j < bias2; j++, bias++) {
            nMatchCand[bias] = matchCand[j];
        }
        nearInsertIndex = bias;

        return nMatchCand;
    }

    /**
     * Looks the token up in the exception table of the current language.
     */
    private String transliterateOne(String dataSet) {

        // Exceptions come from table set 1. Null means the language has no exception table.
        table = lexicon.getExceptions(1, language);
        if (table != null)
            return table.lookup(dataSet);
        return null;
    }




    /**
     * Finds all available candidates for a given token.
     *
     * @param dataSet The token to find candidates for.
     * @param limit   The maximum number of candidates.
     * @return An array of candidate strings.
     */
    private String[] findAll(String dataSet, int limit) {
        // nearInsertIndex is reset so a missing table or dictionary yields null with a count of 0.
        nearInsertIndex = 0;
        RuleTable root = lexicon.getNameMap(1, language);
        if (root != null) {
            byte[] bytes = lexicon.getDictionary(1, language);
            if (bytes != null) {
                return findCandidates(root, bytes, dataSet, limit);
            }
        }
        return null;
    }

    /**
     * Transliterates a token, returning a set of suggestions.
     *
     * @param curToken The token to transliterate.
     * @param limit    The maximum number of suggestions.
     * @return An array of suggestion strings.
     */
    private String[] findInLanguageDictionary(String curToken, int limit) {

        nearInsertIndex = 0;

        String[] cand = null;
        insertIndex = 0;
        String[] suggestions = new String[limit];

        // cursor is reset for each token so the longest matched prefix is tracked from scratch.
        cursor = new Candidate("", 0, Boolean.FALSE);

        RuleTable root = lexicon.getNameMap(2, language);
        if (root != null) {
            byte[] bytes = lexicon.getDictionary(2, language);
            this.byteBuffer = bytes;
            if (bytes != null) {
                // If no rule matches the first characters, this yields null, nearInsertIndex stays 0,
                // and null is returned at the nearInsertIndex == 0 check below.
                suggestions = findCandidates2(root, bytes, curToken, limit);

            }
        }


        // Fewer base candidates get a larger expansion count per candidate: 1 gets 10, 2 get 5, 3
        // get 4, 4 get 3, and more get 2.
        if (nearInsertIndex != 0) {
            if (nearInsertIndex == 1) cand = expandSuggestions(suggestions, 10);

            else if (nearInsertIndex == 2) cand = expandSuggestions(suggestions, 5);
            else if (nearInsertIndex == 3) cand = expandSuggestions(suggestions, 4);

            else if (nearInsertIndex == 4) cand = expandSuggestions(suggestions, 3);
            else cand = expandSuggestions(suggestions, 2);
        }
        // A suffix candidate is tried only when a free slot would remain and a matched prefix
        // stopped before the token end.
        if (nearInsertIndex < limit - 1 && cursor.text.length() > 0 && cursor.count < curToken.length()) {

            if ((language == 5)) {
                // Language 5 accepts at most 2 leftover characters. For example, with a token of
                // length 8, cursor.count 6 gives 9 > 8 and is tried, while offset 5 is skipped.
                if (cursor.count + 3 > curToken.length()) {
                    String suff = mapSuffix(curToken);
                    if (suff != null) {

                        // This shifts entries from insertIndex one slot right. Since nearInsertIndex <=
                        // limit - 2, i + 1 stays inside the array.
                        for (int i = nearInsertIndex - 1; i >= insertIndex; i--)
                            suggestions[i + 1] = suggestions[i];
                        suggestions[insertIndex] = suff;
                        nearInsertIndex += 1;

                    }
                }

            } else if ((language == 9)) {
                // Language 9 accepts at most 4 leftover characters.
                if (cursor.count + 5 > curToken.length()) {
                    String suff = applySuffix(curToken);
                    if (suff != null) {

                        for (int i = nearInsertIndex - 1; i >= insertIndex; i--)
                            suggestions[i + 1] = suggestions[i];
                        suggestions[insertIndex] = suff;
                        nearInsertIndex += 1;

                    }
                }


            }

        }
        if (nearInsertIndex == 0) {
            return suggestions;
        }

        if (suggestions != null) {
            if (cand != null) {

                // The result holds the base suggestions up to the first null, then expansions fill
                // the remaining slots up to limit.
                String[] sugg5 = new String[limit];
                int len5 = cand.length;
                int ln5 = 0;


                for (int idx = 0; idx < nearInsertIndex; idx++) {
                    String memo;
                    if ((memo = suggestions[idx]) == null) break;
                    sugg5[ln5++] = memo;
                }
                // idx and ln5 advance together, so expansions are copied in order until either
                // runs out.
                for (int idx = 0; idx < len5 && ln5 < limit; idx++, ln5++) {
                    sugg5[ln5] = cand[idx];
                }
                return sugg5;
            }
            return suggestions;
        }

        return null;

    }

    public static Transliterator getInstance() {
        if (instance == null) {
            instance = new Transliterator();
        }
        return instance;
    }

    private String transliterate2(String text) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        SimpleTable tbl = dict.getExceptions(2, this.language);
        this.table = tbl;
        if (tbl != null) {
            return tbl.lookup(text);
        }
        return null;
    }

    private String[] collectCandidates(RuleTable rules, String text, int max) {
        int q;
        String[] results = new String[max];
        Stack stack = new Stack<>();
        String lower = text.toLowerCase();
        int matchLen = 0, resultIdx = 0;
        for (int i = 0; i < results.length; i++) {
            results[i] = null;
        }
        NodeRef ref = rules.match(lower, 0);
        matchLen = ref.offset;
        ValuedTrieNode valued = ref.node;
        // Values ending in \u0001 or \u0002 are only kept after a match ending in 'n' or 'm'
        if (valued.primaryValues != null) {
            for (int i = valued.primarySize - 1; i >= 0; i--) {
                if (ref.node.primaryValues[i].charAt(0) <= 3 || ref.node.primaryValues[i].charAt(0) == 'N') continue;
                if (ref.offset <= 1 || lower.charAt(matchLen - 1) == 'n' || lower.charAt(matchLen - 1) == 'm' || ref.node.primaryValues[i].charAt(ref.node.primaryValues[i].length() - 1) != '\u0001' && ref.node.primaryValues[i].charAt(ref.node.primaryValues[i].length() - 1) != '\u0002') {
                    stack.push(new Candidate(ref.node.primaryValues[i], matchLen, Boolean.FALSE));
                }
            }
        } else {
            NodeRef ref1 = rules.matchRange(lower, 0, 1);
            matchLen = ref1.offset;
            ValuedTrieNode valued1 = ref1.node;
            if (valued1.primaryValues != null) {
                for (int i = valued1.primarySize - 1; i >= 0; i--) {
                    if (ref1.node.primaryValues[i].charAt(0) <= 3 || ref1.node.primaryValues[i].charAt(0) == 'N') continue;
                    if (ref1.offset <= 1 || lower.charAt(matchLen - 1) == 'n' || lower.charAt(matchLen - 1) == 'm' || ref1.node.primaryValues[i].charAt(ref1.node.primaryValues[i].length() - 1) != '\u0001' && ref1.node.primaryValues[i].charAt(ref1.node.primaryValues[i].length() - 1) != '\u0002') {
                        stack.push(new Candidate(ref1.node.primaryValues[i], matchLen, Boolean.FALSE));
                    }
                }
            }
        }
        if (matchLen == lower.length()) {
            while (!stack.empty() && resultIdx < max) {
                results[resultIdx++] = ((Candidate) stack.pop()).text;
            }
            this.count = resultIdx;
        } else {
            while (!stack.empty()) {
                Candidate cand = (Candidate) stack.pop();
                int start = cand.count;
                NodeRef ref1 = rules.match(lower, start);
                if (ref1 == null) return null;
                int len1 = ref1.offset;
                int endPos = start + len1;
                if (endPos == lower.length()) {
                    if (ref1.node.tertiaryValues != null) {
                        for (int j = 0; j < 3 && j < ref1.node.tertiarySize && resultIdx < max; j++) {
                            if (endPos <= 1 || lower.charAt(endPos - 1) == 'n' || lower.charAt(endPos - 1) == 'm' || ref1.node.tertiaryValues[j].charAt(ref1.node.tertiaryValues[j].length() - 1) != '\u0001' && ref1.node.tertiaryValues[j].charAt(ref1.node.tertiaryValues[j].length() - 1) != '\u0002') {
                                q = cand.text.length() - 1;
                                if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.tertiaryValues[j].charAt(0))) {
                                    if (!(this.isValidPair(cand.text.charAt(q), ref1.node.tertiaryValues[j].charAt(0)))) continue;
                                    if (this.language != 2 || ref1.node.tertiaryValues[j].charAt(0) == '/') {
                                        results[resultIdx++] = (new StringBuilder(cand.text).append("M")).toString() + ref1.node.tertiaryValues[j];
                                        if (resultIdx == max) {
                                            this.count = resultIdx;
                                            return results;
                                        }
                                    }
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                    continue;
                                } else if (!(q == -1 || !this.isCodeCharB(cand.text.charAt(q)) || !this.isVowelSign(ref1.node.tertiaryValues[j].charAt(0)))) {
                                    StringBuilder builder = new StringBuilder();
                                    if (ref1.node.tertiaryValues[j].charAt(0) + 56 == 61 && ref1.node.tertiaryValues[j].length() == 1) {
                                        results[resultIdx++] = cand.text;
                                        if (resultIdx == max) {
                                            this.count = resultIdx;
                                            return results;
                                        }
                                    } else if (ref1.node.tertiaryValues[j].charAt(0) + 56 != 61 || ref1.node.tertiaryValues[j].length() <= 1) {
                                        if (ref1.node.tertiaryValues[j].length() > 1 && ref1.node.tertiaryValues[j].charAt(1) == '\u0001') {
                                            continue;
                                        }
                                        builder.append("");
                                        builder.append((char) (ref1.node.tertiaryValues[j].charAt(0) + 56));
                                    }
                                    for (int k = 1; k < ref1.node.tertiaryValues[j].length(); k++) {
                                        builder.append(ref1.node.tertiaryValues[j].charAt(k));
                                    }
                                    results[resultIdx++] = cand.text + builder;
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                } else if (q == 0) {
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                } else if (this.isCompatible(cand.text.charAt(q), ref1.node.tertiaryValues[j].charAt(0)) && this.isValidPair(cand.text.charAt(q - 1), ref1.node.tertiaryValues[j].charAt(0))) {
                                    results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                                    if (resultIdx == max) {
                                        this.count = resultIdx;
                                        return results;
                                    }
                                }
                            }
                        }
                        continue;
                    } else {
                        break;
                    }
                }
                if (ref1.node.secondarySize != 0) {
                    for (int j = ref1.node.secondarySize > 3 ? 2 : ref1.node.secondarySize - 1; j >= 0; j--) {
                        if (endPos > 1) {
                            q = endPos - 1;
                            if (lower.charAt(q) != 'n' && lower.charAt(q) != 'm') {
                                int q2 = ref1.node.secondaryValues[j].charAt(ref1.node.secondaryValues[j].length() - 1);
                                if (q2 == 1) continue;
                                if (ref1.node.secondaryValues[j].charAt(ref1.node.secondaryValues[j].length() - 1) == '\u0002') {
                                    continue;
                                }
                            }
                        }
                        q = cand.text.length() - 1;
                        if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.secondaryValues[j].charAt(0))) {
                            if (!(this.isValidPair(cand.text.charAt(q), ref1.node.secondaryValues[j].charAt(0)))) continue;
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                            if (!(!cand.flag && this.language != 2 || ref1.node.secondaryValues[j].charAt(0) == '/')) continue;
                            StringBuilder builder = new StringBuilder(cand.text).append("M");
                            stack.push(new Candidate(builder.toString() + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                        } else if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isVowelSign(ref1.node.secondaryValues[j].charAt(0)) && !cand.flag) {
                            StringBuilder builder = new StringBuilder();
                            boolean bl = false;
                            if (ref1.node.secondaryValues[j].charAt(0) + 56 == 61 && ref1.node.secondaryValues[j].length() == 1) {
                                String tmpString = cand.text + ":";
                                stack.push(new Candidate(tmpString, cand.count + len1, Boolean.FALSE));
                                bl = true;
                            } else if (ref1.node.secondaryValues[j].charAt(0) + 56 != 61 || ref1.node.secondaryValues[j].length() <= 1) {
                                if (ref1.node.secondaryValues[j].length() > 1 && ref1.node.secondaryValues[j].charAt(1) == '\u0001') continue;
                                builder.append((char) (ref1.node.secondaryValues[j].charAt(0) + 56));
                            }
                            for (int k = 1; k < ref1.node.secondaryValues[j].length(); k++) {
                                builder.append(ref1.node.secondaryValues[j].charAt(k));
                            }
                            if (!bl) {
                                stack.push(new Candidate(cand.text + builder, cand.count + len1, Boolean.FALSE));
                            }
                        } else if (q == 0) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                        } else if (this.isCompatible(cand.text.charAt(q), ref1.node.secondaryValues[j].charAt(0)) && this.isValidPair(cand.text.charAt(q - 1), ref1.node.secondaryValues[j].charAt(0))) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                        }
                    }
                } else {
                    this.count = resultIdx;
                    return results;
                }
            }
            this.count = resultIdx;
        }
        return results;
    }

    private String[] collectCandidatesUnfiltered(RuleTable rules, String text, int max) {
        int q;
        String[] results = new String[max];
        Stack stack = new Stack<>();
        String lower = text.toLowerCase();
        int matchLen = 0, resultIdx = 0;
        for (int i = 0; i < results.length; i++) results[i] = null;
        NodeRef ref = rules.match(lower, 0);
        matchLen = ref.offset;
        ValuedTrieNode valued = ref.node;
        if (valued.primaryValues != null) {
            for (int i = valued.primarySize - 1; i >= 0; i--) {
                stack.push(new Candidate(ref.node.primaryValues[i], matchLen, Boolean.FALSE));
            }
        } else {
            NodeRef ref1 = rules.matchRange(lower, 0, 1);
            matchLen = ref1.offset;
            ValuedTrieNode valued1 = ref1.node;
            if (valued1.primaryValues != null) {
                for (int i = valued1.primarySize - 1; i >= 0; i--) {
                    stack.push(new Candidate(ref1.node.primaryValues[i], matchLen, Boolean.FALSE));
                }
            }
        }
        if (matchLen == lower.length()) {
            while (!stack.empty() && resultIdx < max) {
                results[resultIdx++] = ((Candidate) stack.pop()).text;
            }
            this.count = resultIdx;
        } else {
            while (true) {
                if ((stack.empty())) {
                    break;
                }
                Candidate cand = (Candidate) stack.pop();
                int start = cand.count;
                NodeRef ref1 = rules.match(lower, start);
                if (ref1 == null) return null;
                int len1 = ref1.offset;
                if (len1 + start != lower.length()) {
                    if (ref1.node.secondarySize == 0) {
                        ref1 = rules.matchRange(lower, start, start + 1);
                        len1 = ref1.offset;
                    }
                    for (int j = ref1.node.secondarySize - 1; j >= 0; j--) {
                        q = cand.text.length() - 1;
                        if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.secondaryValues[j].charAt(0))) {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                            if (!cand.flag && (defaultMode != 2 || ref1.node.secondaryValues[j].charAt(0) == '/')) {
                                StringBuilder builder = new StringBuilder(cand.text).append("M");
                                stack.push(new Candidate(builder.toString() + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                            }
                        } else if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isVowelSign(ref1.node.secondaryValues[j].charAt(0)) && !cand.flag) {
                            StringBuilder builder = new StringBuilder();
                            boolean bl = false;
                            if (ref1.node.secondaryValues[j].charAt(0) + 56 == 61 && ref1.node.secondaryValues[j].length() == 1) {
                                String tmpString = cand.text + ":";
                                stack.push(new Candidate(tmpString, cand.count + len1, Boolean.FALSE));
                                bl = true;
                            } else if (ref1.node.secondaryValues[j].charAt(0) + 56 != 61 || ref1.node.secondaryValues[j].length() <= 1) {
                                builder.append("");
                                builder.append((char) (ref1.node.secondaryValues[j].charAt(0) + 56));
                            }
                            for (int k = 1; k < ref1.node.secondaryValues[j].length(); k++) {
                                builder.append(ref1.node.secondaryValues[j].charAt(k));
                            }
                            if (!bl) {
                                stack.push(new Candidate(cand.text + builder, cand.count + len1, Boolean.FALSE));
                            }
                        } else {
                            stack.push(new Candidate(cand.text + ref1.node.secondaryValues[j], cand.count + len1, Boolean.FALSE));
                        }
                    }
                    continue;
                }
                if (ref1.offset > 1 && ref1.node.tertiarySize == 0) {
                    ref1 = rules.matchRange(lower, start, start + 1);
                    int i = ref1.offset;
                }
                if (null == ref1.node.tertiaryValues) continue;
                for (int j = 0; j < ref1.node.tertiarySize && resultIdx < max; j++) {
                    q = cand.text.length() - 1;
                    if (q != -1 && this.isCodeCharB(cand.text.charAt(q)) && this.isCodeCharA(ref1.node.tertiaryValues[j].charAt(0))) {
                        if (defaultMode != 2 || ref1.node.tertiaryValues[j].charAt(0) == '/') {
                            results[resultIdx++] = (new StringBuilder(cand.text).append("M")).toString() + ref1.node.tertiaryValues[j];
                            if (resultIdx == max) {
                                this.count = resultIdx;
                                return results;
                            }
                        }
                        results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                        continue;
                    } else if (!(q == -1 || !this.isCodeCharB(cand.text.charAt(q)) || !this.isVowelSign(ref1.node.tertiaryValues[j].charAt(0)))) {
                        StringBuilder builder = new StringBuilder();
                        if (ref1.node.tertiaryValues[j].charAt(0) + 56 == 61 && ref1.node.tertiaryValues[j].length() == 1) {
                            results[resultIdx++] = cand.text;
                            if (resultIdx == max) {
                                this.count = resultIdx;
                                return results;
                            }
                        } else if (ref1.node.tertiaryValues[j].charAt(0) + 56 != 61 || ref1.node.tertiaryValues[j].length() <= 1) {
                            builder.append("");
                            builder.append((char) (ref1.node.tertiaryValues[j].charAt(0) + 56));
                        }
                        for (int k = 1; k < ref1.node.tertiaryValues[j].length(); k++) {
                            builder.append(ref1.node.tertiaryValues[j].charAt(k));
                        }
                        results[resultIdx++] = cand.text + builder;
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                    } else {
                        results[resultIdx++] = cand.text + ref1.node.tertiaryValues[j];
                        if (resultIdx == max) {
                            this.count = resultIdx;
                            return results;
                        }
                    }
                }
                break;
            }
            this.count = resultIdx;
        }
        return results;
    }

    private String[] getCandidates(String text, int max) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        RuleTable rules = dict.getNameMap(2, this.language);
        if (rules != null) {
            return this.collectCandidates(rules, text, max);
        }
        return null;
    }

    private String[] getCandidatesUnfiltered(String text, int max, int mode) {
        DictionaryResources dict = this.lexicon;
        Objects.requireNonNull(dict);
        RuleTable rules = dict.getNameMap(2, this.language);
        if (rules != null) {
            return this.collectCandidatesUnfiltered(rules, text, max);
        }
        return null;
    }

    private String[] mapToArray(HashMap map) {
        int size = map.size();
        String[] results = new String[size];
        for (int i = 0; i < size; i++) {
            results[i] = (String) map.get(i);
        }
        return results;
    }

   // Removes a common English suffix and records which one it was in cursor2.
   private String stripSuffix(String word) {
      // Reset first so a word with no recognised suffix reports 0 rather than the previous word's
      // code.
      this.cursor2 = 0;
      if (word.length() >= 5) {
         // 'ies' is tested before the shorter 'es' so 'cities' becomes 'city' with code 2 rather
         // than 'citie'.
         if (word.substring(word.length() - 3, word.length()).equalsIgnoreCase("ies")) {
            this.cursor2 = 2;
            return word.substring(0, word.length() - 3) + "y";
         }

         if (word.substring(word.length() - 3, word.length()).equalsIgnoreCase("oes")) {
            this.cursor2 = 3;
            // Drops only 'es': 'heroes' gives 'hero'.
            return word.substring(0, word.length() - 2);
         }
      }

      if (word.length() >= 3) {
         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("es")) {
            // After 'ch', 'x' or 's' the whole 'es' goes ('boxes' gives 'box', code 4). Otherwise
            // only the 's' goes ('cakes' gives 'cake', code 5). These letter tests are
            // case-sensitive.
            if (word.substring(0, word.length() - 2).endsWith("ch")
               || word.substring(0, word.length() - 2).endsWith("x")
               || word.substring(0, word.length() - 2).endsWith("s")) {
               this.cursor2 = 4;
               return word.substring(0, word.length() - 2);
            }

            this.cursor2 = 5;
            return word.substring(0, word.length() - 1);
         }

         if (word.substring(word.length() - 1, word.length()).equalsIgnoreCase("s")) {
            // A word ending in 'ss', such as 'glass', comes back unchanged with code 0.
            if (word.charAt(word.length() - 2) == 's') {
               return word;
            }

            this.cursor2 = 5;
            return word.substring(0, word.length() - 1);
         }
      }

      // Words of five or more letters ending in 'ily' skip every remaining rule and come back
      // unchanged with code 0.
      if (word.length() < 5 || !word.substring(word.length() - 3, word.length()).equalsIgnoreCase("ily")) {
         // Tested before plain 'ly', and keeps the 'al': 'basically' gives 'basical', code 6.
         if (word.length() >= 6
            && word.substring(word.length() - 4, word.length()).equalsIgnoreCase("ally")) {
            this.cursor2 = 6;
            return word.substring(0, word.length() - 2);
         }

         if (word.length() < 4) {
            return word;
         }

         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("ly")) {
            this.cursor2 = 7;
            return word.substring(0, word.length() - 2);
         }

         if (word.substring(word.length() - 2, word.length()).equalsIgnoreCase("ed")) {
            if (word.charAt(word.length() - 3) == 'i') {
               this.cursor2 = 8;
               return word.substring(0, word.length() - 3) + "y";
            }

            if (word.charAt(word.length() - 3) == word.charAt(word.length() - 4)) {
               this.cursor2 = 8;
               return word.substring(0, word.length() - 3);
            }

            // Only the final 'd' is dropped: 'baked' gives 'bake'.
            this.cursor2 = 8;
            return word.substring(0, word.length() - 1);
         }
      }

      return word;
   }

   // Character-class checks on the 7-bit code of a character, partly depending on the current mode.
   private boolean isCodeCharA(char value) {
      // Only the low 7 bits are compared, so a char and the same char plus 128 classify alike. The
      // extra members depend on the static defaultMode.
      char value1 = (char)(value & 127);
      return value1 >= 21 && value1 <= 57
         || (value1 == 'p' || value1 == 'q') && defaultMode == 9
         || (value1 == '_' || value1 == 'q') && defaultMode == 7
         || value1 == '_' && defaultMode == 10;
   }

   private boolean isCodeCharB(char value) {
      char value1 = (char)(value & 127);
      return value1 >= 21 && value1 <= 57
         || value1 >= 88 && value1 <= 95
         || value1 == '<'
         || (value1 == 'p' || value1 == 'q') && defaultMode == 9
         || value1 == 'q' && defaultMode == 7
         || (defaultMode == 19 && (value1 == '{' || value1 == '|' || value1 == '~' || value1 == 127));
   }

   private boolean isCodeCharC(char value) {
      char value1 = (char)(value & 127);
      return value1 >= 62 && value1 <= 76;
   }

   /**
    * Empty words are rejected before any script switch. A differing language switches the
    * instance's script, and the switch persists for later calls. The dictionary is kept in
    * byteBuffer.
    */
   boolean checkWord(String code, String word, int language) {
      Transliterator2 tl = new Transliterator2();
      if (word.length() == 0) {
         return false;
      }

      if (language != this.language) {
         this.setScript(language);
      }

      this.byteBuffer = this.lexicon.getDictionary(2, language);
      return this.byteBuffer != null && tl.isKnown(this.byteBuffer, 0, code, word, language);
   }

   void setLanguage(int language) {
      if (language != this.language) {
         this.setScript(language);
      }

   }

   /**
    * Uses the current script without switching. Language 20 maps each code char through
    * findTableIndex, and other languages keep only its low 7 bits. Returns null when nothing
    * matches.
    */
   String[] lookupWords(String code, int count) {
      byte[] dictionary = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      StringBuilder buffer = new StringBuilder();
      String transliteration;
      if (this.language == 20) {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append(this.findTableIndex(code.charAt(index)));
         }
      } else {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append((char)(code.charAt(index) & 127));
         }
      }

      transliteration = buffer.toString();
      String[] matches = tl.transliterate(transliteration, count, dictionary);
      if (matches == null) {
         return null;
      }

      String[] words = new String[matches.length];

      for(int index = 0; index < matches.length; ++index) {
         words[index] = this.convertText(matches[index], false);
      }

      return words;
   }

   /**
    * Same as lookupWords, but first switches to the given language.
    */
   String[] lookupWordsFor(String code, int count, int language) {
      if (this.language != language) {
         this.setScript(language);
      }

      byte[] dictionary = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      StringBuilder buffer = new StringBuilder();
      if (this.language == 20) {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append(this.findTableIndex(code.charAt(index)));
         }
      } else {
         for(int index = 0; index < code.length(); ++index) {
            buffer.append((char)(code.charAt(index) & 127));
         }
      }

      String transliteration = buffer.toString();
      String[] matches = tl.transliterate(transliteration, count, dictionary);
      if (matches == null) {
         return null;
      }

      String[] words = new String[matches.length];

      for(int index = 0; index < matches.length; ++index) {
         words[index] = this.convertText(matches[index], false);
      }

      return words;
   }

   /**
    * The second parameter is the per-suggestion match limit, and totals is sized for
    * partial.length times it. Null suggestions are skipped and each match list is cut at its first
    * null. Returns null if nothing was collected, else a copy trimmed to the count.
    */
   String[] expandSuggestions(String[] partial, int dictionary) {
      byte[] suggestions = this.lexicon.getDictionary(2, this.language);
      Transliterator2 tl = new Transliterator2();
      String[] totals = new String[partial.length * dictionary];
      int offset = 0;

      for(String suggestion : partial) {
         if (suggestion != null) {
            String[] subMatches = tl.transliterate(suggestion, dictionary, suggestions);
            if (subMatches != null) {
               // offset advances in the loop header, which a break skips, so a null match is never
               // counted.
               for(int index = 0; index < subMatches.length; ++offset) {
                  String match = subMatches[index];
                  if (match == null) {
                     break;
                  }

                  totals[offset] = match;
                  ++index;
               }
            }
         }
      }

      if (offset == 0) {
         return null;
      }

      String[] matches = new String[offset];
      System.arraycopy(totals, 0, matches, 0, offset);
      return matches;
   }

   /**
    * Sources are tried in a fixed priority. Each result is added only if its converted text is not
    * already present, so earlier sources win duplicates. lastInput names the first source that
    * contributed, and singular stops later sources from overwriting it. Returns null for empty
    * input.
    */
   String[] transliterate(String input, int maxResults, int language) {
      if (input.length() == 0) {
         return null;
      }

      // The loops over findAll results are bounded by resultCount, not by the array length.
      this.resultCount = 0;
      // Changes the static mode used by the character checks for every instance.
      defaultMode = (byte)language;
      if (language != this.language) {
         this.setScript(language);
      }

      String legacy = null;
      HashMap<Integer, String> unique = new HashMap<>();
      boolean singular = false;
      String[] results = new String[maxResults];

      for(int index = 0; index < maxResults; ++index) {
         results[index] = "";
      }

      int count = 0;
      if (input.length() == 1) {
         // A one-character input must be a letter a to z, since it indexes charTable by its offset
         // from 'a'.
         String deva = new String(this.charTable[this.language][input.toLowerCase().charAt(0) - 'a']);
         if (!unique.containsValue(deva)) {
            unique.put(count++, deva);
            RevTransliteration.lastInput = "Singla Character";
            singular = true;
         }
      }

      if (count < maxResults && (legacy = this.convertIfLegacy(input)) != null && !unique.containsValue(legacy)) {
         unique.put(count++, legacy);
         RevTransliteration.lastInput = "Abbreviation";
         singular = true;
      }

      if (count < maxResults) {
         String transliteration = this.transliterate2(input.toLowerCase());
         if (transliteration != null) {
            String deva = this.convertCode(transliteration, input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Language Exception";
                  singular = true;
               }
            }
         }
      }

      if (count < maxResults) {
         String transliteration = this.transliterateOne(input.toLowerCase());
         if (transliteration != null) {
            String deva = this.convertCode(transliteration, input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "English Exception";
                  singular = true;
               }
            }
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.findInLanguageDictionary(input, maxResults - size);
         int index = 0;

         while(matches != null && index < matches.length) {
            String match = matches[index];
            if (match == null || count >= maxResults) {
               break;
            }

            String deva = this.convertText(match, false);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (index == 0 && !singular) {
                  RevTransliteration.lastInput = "Language Dictionary";
                  singular = true;
               }
            }

            ++index;
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.findAll(input, maxResults - size);
         int index = 0;

         while(matches != null && index < this.resultCount && count < maxResults) {
            String deva = this.convertCode(matches[index], input);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (index == 0 && !singular) {
                  RevTransliteration.lastInput = "English Dictionary";
                  singular = true;
               }
            }

            ++index;
         }
      }

      if (count < maxResults) {
         // With no recognised suffix, cursor2 is 0, the stem equals input and none of the branches
         // below append anything.
         String abbreviation = this.stripSuffix(input);
         String abbTranslit = this.transliterate2(abbreviation.toLowerCase());
         if (abbTranslit != null) {
            // Re-append the stripped suffix in code form.
            StringBuilder builder = new StringBuilder(abbTranslit);
            // Only one branch applies, chosen by the code stripSuffix just set. The range test
            // checks that the last code is above 20 and outside 58 to 87.
            if (this.cursor2 == 8) {
               if (builder.charAt(builder.length() - 1) != '!' && builder.charAt(builder.length() - 1) != '&') {
                  if (builder.charAt(builder.length() - 1) > '\u0014'
                     && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                     builder.append('M');
                  }
               } else {
                  builder.append('G');
               }

               builder.append('!');
            }

            if (this.cursor2 == 7) {
               if (builder.charAt(builder.length() - 1) == '2') {
                  builder.append('M');
               }

               builder.append('2');
               builder.append('@');
            }

            if (this.cursor2 == 6) {
               if (builder.charAt(builder.length() - 1) == 'M') {
                  builder = builder.replace(builder.length() - 1, builder.length(), "@");
               } else {
                  builder.append('@');
               }
            }

            if (this.cursor2 == 5) {
               if (builder.charAt(builder.length() - 1) > '\u0014' && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                  if (builder.charAt(builder.length() - 1) == '8') {
                     builder.append('G');
                  } else {
                     builder.append('M');
                  }
               }

               builder.append('8');
            }

            if (this.cursor2 == 4) {
               if (abbTranslit.charAt(abbTranslit.length() - 1) == 'M') {
                  builder = builder.replace(builder.length() - 1, builder.length(), "G8");
               } else {
                  builder.append('G');
                  builder.append('8');
               }
            }

            if (this.cursor2 == 3) {
               builder.append('8');
            }

            if (this.cursor2 == 2) {
               builder.append('8');
            }

            String deva = this.convertCode(builder.toString(), abbreviation);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
            }
         }

         // Same re-appending for dictionary matches of the stem, except that codes 4 and 6 here
         // always append instead of replacing a trailing 'M'.
         String[] matches = this.findAll(abbreviation, maxResults - count);
         int index = 0;

         while(matches != null && index < this.resultCount && count < maxResults) {
            StringBuilder builder = new StringBuilder(matches[index]);
            if (this.cursor2 == 8) {
               if (builder.charAt(builder.length() - 1) != '!' && builder.charAt(builder.length() - 1) != '&') {
                  if (builder.charAt(builder.length() - 1) > '\u0014'
                     && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                     builder.append('M');
                  }
               } else {
                  builder.append('G');
               }

               builder.append('!');
            }

            if (this.cursor2 == 7) {
               if (builder.charAt(builder.length() - 1) == '2') {
                  builder.append('M');
               }

               builder.append('2');
               builder.append('@');
            }

            if (this.cursor2 == 6) {
               builder.append('@');
            }

            if (this.cursor2 == 5) {
               if (builder.charAt(builder.length() - 1) > '\u0014' && (builder.charAt(builder.length() - 1) < ':' || builder.charAt(builder.length() - 1) > 'W')) {
                  if (builder.charAt(builder.length() - 1) == '8') {
                     builder.append('G');
                  } else {
                     builder.append('M');
                  }
               }

               builder.append('8');
            }

            if (this.cursor2 == 4) {
               builder.append('G');
               builder.append('8');
            }

            if (this.cursor2 == 3) {
               builder.append('8');
            }

            if (this.cursor2 == 2) {
               builder.append('8');
            }

            String deva = this.convertCode(builder.toString(), abbreviation);
            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
            }

            ++index;
         }
      }

      // Candidate lookups run only for inputs under 13 characters.
      if (count < maxResults && input.length() < 13) {
         int size = count;
         String[] matches = this.getCandidates(input, maxResults - size);

         for(int index = 0; matches != null && index < this.count && index < maxResults && count < maxResults; ++index) {
            String deva;
            // The final flag is true only when the input ends in a letter other than a, e, i, o, u
            // or y and the language is 3 to 7. The vowel test is case-sensitive because input is
            // not lowercased here.
            if (input.length() > 0
               && input.charAt(input.length() - 1) != 'a'
               && input.charAt(input.length() - 1) != 'e'
               && input.charAt(input.length() - 1) != 'i'
               && input.charAt(input.length() - 1) != 'o'
               && input.charAt(input.length() - 1) != 'u'
               && input.charAt(input.length() - 1) != 'y') {
               if (this.language != 4
                  && this.language != 3
                  && this.language != 6
                  && this.language != 7
                  && this.language != 5) {
                  deva = this.convertReordered(matches[index], input, false);
               } else {
                  deva = this.convertReordered(matches[index], input, true);
               }
            } else {
               deva = this.convertReordered(matches[index], input, false);
            }

            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Manual Mapping";
               }
            }
         }
      }

      if (count < maxResults) {
         int size = count;
         String[] matches = this.getCandidatesUnfiltered(input, maxResults - size, 0);

         for(int index = 0; matches != null && index < this.count && index < maxResults && count < maxResults; ++index) {
            String deva;
            // Same flag rule as the block above, with the tests in a different order.
            if (input.length() > 0
               && (input.charAt(input.length() - 1) == 'a'
                  || input.charAt(input.length() - 1) == 'e'
                  || input.charAt(input.length() - 1) == 'i'
                  || input.charAt(input.length() - 1) == 'o'
                  || input.charAt(input.length() - 1) == 'u'
                  || input.charAt(input.length() - 1) == 'y')) {
               deva = this.convertReordered(matches[index], input, false);
            } else if (this.language != 4
               && this.language != 3
               && this.language != 6
               && this.language != 7
               && this.language != 5) {
               deva = this.convertReordered(matches[index], input, false);
            } else {
               deva = this.convertReordered(matches[index], input, true);
            }

            if (!unique.containsValue(deva)) {
               unique.put(count++, deva);
               if (!singular) {
                  RevTransliteration.lastInput = "Manual Mapping";
               }
            }
         }
      }

      return this.mapToArray(unique);
   }

   /**
    * Returns the dictionary suggestion closest to candidate by edit distance, or null. The 20 and
    * 21 test reads the language in force before any switch to the requested one. history is
    * cleared and refilled, so it holds only this call's matches.
    */
   String findBestMatch(String source, String candidate, int language) {
      new ArrayList<>();
      if (this.language != 20 && this.language != 21) {
         StringBuilder buffer = new StringBuilder();
         Transliterator2 tl = new Transliterator2();
         if (candidate.length() == 0) {
            return null;
         }

         if (language != this.language) {
            this.setScript(language);
         }

         this.byteBuffer = null;
         if ((this.byteBuffer = this.lexicon.getDictionary(2, language)) == null) {
            return null;
         }

         if (this.history.size() > 0) {
            this.history.clear();
         }

         ArrayList<NodeOffset> matches = tl.suggest(this.byteBuffer, 0, source, candidate, language, 0);
         if (matches != null && matches.size() > 0) {
            this.history.addAll(matches);
         }

         // Also look up variants whose first character is replaced by a related character.
         char[] list = tl.findGroup(candidate.charAt(0), language);
         if (list != null) {
            for(char entry : list) {
               // The first character itself and zero entries are skipped. Each variant puts the
               // related character first and drops every later character equal to
               // scriptOffsets[language]. Its source is that character shifted down by
               // offsets[language].
               if (entry != candidate.charAt(0) && entry != 0) {
                  String transliteration = "" + (char)(entry - this.offsets[language]);
                  buffer.setLength(0);
                  int length = candidate.length();

                  for(int index = 0; index < length; ++index) {
                     char symbol = candidate.charAt(index);
                     if (index == 0) {
                        buffer.append(entry);
                     } else if (symbol != this.scriptOffsets[language]) {
                        buffer.append(symbol);
                     }
                  }

                  matches = tl.suggest(this.byteBuffer, 0, transliteration, buffer.toString(), language, 1);
                  if (matches != null && matches.size() > 0) {
                     this.history.addAll(matches);
                  }
               }
            }
         }

         if (this.history != null && this.history.size() > 0) {
            ArrayList<String> words = new ArrayList<>();
            ArrayList<Integer> distances = new ArrayList<>();

            for(NodeOffset entry : this.history) {
               words.add(entry.entry.text);
            }

            for(String word : words) {
               distances.add(tl.editDistance(candidate, word));
            }

            // Insertion sort by edit distance, closest first.
            for(int index = 1; index < distances.size(); ++index) {
               Integer current = distances.get(index);
               String match = words.get(index);

               int outer;
               // The strict '>' keeps the sort stable, so on equal distance direct matches stay
               // ahead of variant matches and earlier suggestions ahead of later ones.
               for(outer = index - 1; outer >= 0 && distances.get(outer) > current; --outer) {
                  distances.set(outer + 1, distances.get(outer));
                  words.set(outer + 1, words.get(outer));
               }

               distances.set(outer + 1, current);
               words.set(outer + 1, match);
            }

            return words.get(0);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }
}
