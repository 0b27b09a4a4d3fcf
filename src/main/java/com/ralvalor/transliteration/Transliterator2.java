package com.ralvalor.transliteration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

class Transliterator2 {
    private static byte[] trieData;
    private static HashMap offsetsByChar = new HashMap();

    private char letterVariants[][][] = {
        //Hindi
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Gujarati
        {
            {'\u0a87','\u0a88',0},    // i I
            {'\u0a89','\u0a8a',0},    // u U
            {'\u0a8f','\u0a90',0},    // eN ez
            {'\u0a93','\u0a94',0},     // Oj Oq
            {'\u0a9f','\u0aa4',0},    // tG tn 
            {'\u0aa0','\u0aa5',0},    // tvG tvn 
            {'\u0aa1','\u0aa6',0},     // dG dn 
            {'\u0aa2','\u0aa7',0},    // dvG dvn 
            {'\u0aa3','\u0aa8',0},     // nG nn 
            {'\u0ab2','\u0ab3',0},     // l lZ 
            {'\u0ab6','\u0ab7','\u0ab8',0},  // RZ Rx Rs
            {'\u0abf','\u0ac0',0},              // z<sign> Z<sign>
            {'\u0ac1','\u0ac2',0},              // u<sign> U<sign>
            {'\u0ac7','\u0ac8',0},              // eN<sign> ez<sign>
            {'\u0acb','\u0acc',0}               // Oj<sign> Oq<sign>
        },
        //Punjabi
        {
            {'\u0a07','\u0a08',0},    // i I
            {'\u0a09','\u0a0a',0},    // u U
            {'\u0a0f','\u0a10',0},    // eN ez
            {'\u0a13','\u0a14',0},     // Oj Oq
            {'\u0a1f','\u0a24',0},    // tG tn 
            {'\u0a20','\u0a25',0},    // tvG tvn 
            {'\u0a21','\u0a26',0},     // dG dn 
            {'\u0a22','\u0a27',0},    // dvG dvn 
            {'\u0a23','\u0a28',0},     // nG nn 
            {'\u0a32','\u0a33',0},     // l lZ 
            {'\u0a36','\u0a38',0},    // RZ Rs 
            {'\u0a3f','\u0a40',0},              // z<sign> Z<sign>
            {'\u0a41','\u0a42',0},              // u<sign> U<sign>
            {'\u0a47','\u0a48',0},              // eN<sign> ez<sign>
            {'\u0a4b','\u0a4c',0},              // Oj<sign> Oq<sign>
            {'\u0a16','\u0a59',0},              // K Kq
            {'\u0a17','\u0a5a',0},              // g gq
            {'\u0a1c','\u0a5b',0},              // j jq
            {'\u0a21','\u0a5c',0},              // D Dq
            {'\u0a2b','\u0a5e',0}               // P Pq
        },
        //Malayalam
        {
            {'\u0d07','\u0d08',0},    // i I
            {'\u0d09','\u0d0a',0},    // u U
            {'\u0d0f','\u0d10',0},    // eN ez
            {'\u0d13','\u0d14',0},     // Oj Oq
            {'\u0d1f','\u0d24',0},    // tG tn 
            {'\u0d20','\u0d25',0},    // tvG tvn 
            {'\u0d21','\u0d26',0},     // dG dn 
            {'\u0d22','\u0d27',0},    // dvG dvn 
            {'\u0d23','\u0d28',0},     // nG nn 
            {'\u0d30','\u0d31',0},     // r rr 
            {'\u0d32','\u0d33',0},     // l lZ 
            {'\u0d36','\u0d37','\u0d38',0},  // RZ Rx Rs
            {'\u0d3f','\u0d40',0},              // z<sign> Z<sign>
            {'\u0d41','\u0d42',0},              // u<sign> U<sign>
            {'\u0d47','\u0d48',0},              // eN<sign> ez<sign>
            {'\u0d4b','\u0d4c',0}                // Oj<sign> Oq<sign>
        },
        //Tamil
        {
            {'\u0b87','\u0b88',0},    // i I
            {'\u0b89','\u0b8a',0},    // u U
            {'\u0b8f','\u0b90',0},    // eN ez
            {'\u0b93','\u0b94',0},     // Oj Oq
            {'\u0b9f','\u0ba4',0},    // tG tn 
            {'\u0ba3','\u0ba8',0},     // nG nn 
            {'\u0bb0','\u0bb1',0},     // r ry
            {'\u0bb2','\u0bb3',0},     // l lZ 
            {'\u0bb6','\u0bb7','\u0bb8',0},  // RZ Rx Rs
            {'\u0bbf','\u0bc0',0},              // z<sign> Z<sign>
            {'\u0bc1','\u0bc2',0},              // u<sign> U<sign>
            {'\u0bc7','\u0bc8',0},              // eN<sign> ez<sign>
            {'\u0bcb','\u0bcc',0}               // Oj<sign> Oq<sign>
        },
        //Telugu
        {
            {'\u0c07','\u0c08',0},    // i I
            {'\u0c09','\u0c0a',0},    // u U
            {'\u0c0f','\u0c10',0},    // eN ez
            {'\u0c13','\u0c14',0},     // Oj Oq
            {'\u0c1f','\u0c24',0},    // tG tn 
            {'\u0c20','\u0c25',0},    // tvG tvn 
            {'\u0c21','\u0c26',0},     // dG dn 
            {'\u0c22','\u0c27',0},    // dvG dvn 
            {'\u0c23','\u0c28',0},     // nG nn 
            {'\u0c30','\u0c31',0},     // r rr 
            {'\u0c32','\u0c33',0},     // l lZ 
            {'\u0c36','\u0c37','\u0c38',0},  // RZ Rx Rs
            {'\u0c3f','\u0c40',0},              // z<sign> Z<sign>
            {'\u0c41','\u0c42',0},              // u<sign> U<sign>
            {'\u0c47','\u0c48',0},              // eN<sign> ez<sign>
            {'\u0c4b','\u0c4c',0},               // Oj<sign> Oq<sign>
            {'\u0c15','\u0c58',0},              // k kq
            {'\u0c16','\u0c59',0}               // K Kq
        },
        //Kannada
        {
            {'\u0c87','\u0c88',0},    // i I
            {'\u0c89','\u0c8a',0},    // u U
            {'\u0c8f','\u0c90',0},    // eN ez
            {'\u0c93','\u0c94',0},     // Oj Oq
            {'\u0c9f','\u0ca4',0},    // tG tn 
            {'\u0ca0','\u0ca5',0},    // tvG tvn 
            {'\u0ca1','\u0ca6',0},     // dG dn 
            {'\u0ca2','\u0ca7',0},    // dvG dvn 
            {'\u0ca3','\u0ca8',0},     // nG nn 
            {'\u0cb0','\u0cb1',0},     // r rr 
            {'\u0cb2','\u0cb3',0},     // l lZ 
            {'\u0cb6','\u0cb7','\u0cb8',0},  // RZ Rx Rs
            {'\u0cbf','\u0cc0',0},              // z<sign> Z<sign>
            {'\u0cc1','\u0cc2',0},              // u<sign> U<sign>
            {'\u0cc7','\u0cc8',0},              // eN<sign> ez<sign>
            {'\u0ccb','\u0ccc',0},              // Oj<sign> Oq<sign>
            {'\u0cab','\u0cde',0}               // P Pq
        },
        //Oriya
        {
            {'\u0b07','\u0b08',0},    // i I
            {'\u0b09','\u0b0a',0},    // u U
            {'\u0b0f','\u0b10',0},    // eN ez
            {'\u0b13','\u0b14',0},     // Oj Oq
            {'\u0b1f','\u0b24',0},    // tG tn 
            {'\u0b20','\u0b25',0},    // tvG tvn 
            {'\u0b21','\u0b26',0},     // dG dn 
            {'\u0b22','\u0b27',0},    // dvG dvn 
            {'\u0b23','\u0b28',0},     // nG nn 
            {'\u0b30','\u0b31',0},     // r rr 
            {'\u0b32','\u0b33',0},     // l lZ 
            {'\u0b36','\u0b37','\u0b38',0},  // RZ Rx Rs
            {'\u0b3f','\u0b40',0},              // z<sign> Z<sign>
            {'\u0b41','\u0b42',0},              // u<sign> U<sign>
            {'\u0b47','\u0b48',0},              // eN<sign> ez<sign>
            {'\u0b4b','\u0b4c',0},              // Oj<sign> Oq<sign>
            {'\u0b15','\u0b58',0},              // k kq
            {'\u0b16','\u0b59',0},              // K Kq
            {'\u0b17','\u0b5a',0},              // g gq
            {'\u0b1c','\u0b5b',0},              // j jq
            {'\u0b21','\u0b5c',0},              // D Dq
            {'\u0b22','\u0b5d',0},              // B Bq
            {'\u0b2b','\u0b5e',0},               // P Pq
            {'\u0b2f','\u0b5f',0},               // y yq

        },
        //Bengali
        {
            {'\u0987','\u0988',0},    // i I
            {'\u0989','\u098a',0},    // u U
            {'\u099f','\u09a4',0},    // tG tn 
            {'\u09a0','\u09a5',0},    // tvG tvn 
            {'\u09a1','\u09a6',0},     // dG dn 
            {'\u09a2','\u09a7',0},    // dvG dvn 
            {'\u09a3','\u09a8',0},     // nG nn 
            {'\u09b6','\u09b7','\u09b8',0},  // RZ Rx Rs
            {'\u09bf','\u09c0',0},              // z<sign> Z<sign>
            {'\u09c1','\u09c2',0},              // u<sign> U<sign>
            {'\u09a1','\u09dc',0},              // D Dq
            {'\u09a2','\u09dd',0},              // B Bq
            {'\u09af','\u099c',0}               // j y
        },
        //Assamese
        {
            {'\u0987','\u0988',0},    // i I
            {'\u0989','\u098a',0},    // u U
            {'\u099f','\u09a4',0},    // tG tn 
            {'\u09a0','\u09a5',0},    // tvG tvn 
            {'\u09a1','\u09a6',0},     // dG dn 
            {'\u09a2','\u09a7',0},    // dvG dvn 
            {'\u09a3','\u09a8',0},     // nG nn 
            {'\u09b6','\u09b7','\u09b8',0},  // RZ Rx Rs
            {'\u09bf','\u09c0',0},              // z<sign> Z<sign>
            {'\u09c1','\u09c2',0},              // u<sign> U<sign>
            {'\u09a1','\u09dc',0},              // D Dq
            {'\u09a2','\u09dd',0},              // B Bq
            {'\u09af','\u099c',0}               // j y
        },
        //Marathi
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Nepali
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Bodo
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Dogri
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Konkani
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Kashmiri
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Maithili
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},     // Oj Oq
            {'\u091f','\u0924',0},    // tG tn 
            {'\u0920','\u0925',0},    // tvG tvn 
            {'\u0921','\u0926',0},     // dG dn 
            {'\u0922','\u0927',0},    // dvG dvn 
            {'\u0923','\u0928',0},     // nG nn 
            {'\u0930','\u0931',0},     // r rr 
            {'\u0932','\u0933',0},     // l lZ 
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},              // z<sign> Z<sign>
            {'\u0941','\u0942',0},              // u<sign> U<sign>
            {'\u0947','\u0948',0},              // eN<sign> ez<sign>
            {'\u094b','\u094c',0},              // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},              // k kq
            {'\u0916','\u0959',0},              // K Kq
            {'\u0917','\u095a',0},              // g gq
            {'\u091c','\u095b',0},              // j jq
            {'\u0921','\u095c',0},              // D Dq
            {'\u0922','\u095d',0},              // B Bq
            {'\u092b','\u095e',0},              // P Pq
            {'\u092f','\u095f',0}               // y yq
        },
        //Manipuri
        {
            {'\u0987','\u0988',0},    // i I
            {'\u0989','\u098a',0},    // u U
            {'\u099f','\u09a4',0},    // tG tn 
            {'\u09a0','\u09a5',0},    // tvG tvn 
            {'\u09a1','\u09a6',0},     // dG dn 
            {'\u09a2','\u09a7',0},    // dvG dvn 
            {'\u09a3','\u09a8',0},     // nG nn 
            {'\u09b6','\u09b7','\u09b8',0},  // RZ Rx Rs
            {'\u09bf','\u09c0',0},              // z<sign> Z<sign>
            {'\u09c1','\u09c2',0},              // u<sign> U<sign>
            {'\u09a1','\u09dc',0},              // D Dq
            {'\u09a2','\u09dd',0},              // B Bq
            {'\u09af','\u099c',0}               // j y
        },
        //Sanskrit
        {
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090F','\u0910',0},    // Eg Eq
            {'\u0913','\u0914',0},    // Og Oq
            {'\u091F','\u0924',0},    // tG tz 
            {'\u0920','\u0925',0},    // tvG tvz 
            {'\u0921','\u0926',0},    // dG dz 
            {'\u0922','\u0927',0},    // dvG dvz 
            {'\u0923','\u0928',0},    // nG nz 
            {'\u0930','\u0931',0},    // r rr 
            {'\u0932','\u0933',0},    // l lZ 
            {'\u0936','\u0937','\u0938',0},  // Rg Rx Rq
            {'\u093f','\u0940',0},    // z<sign> Z<sign>
            {'\u0941','\u0942',0},    // u<sign> U<sign>
            {'\u0947','\u0948',0},    // Eg<sign> Eq<sign>
            {'\u094b','\u094c',0},    // Og<sign> Oq<sign>
            {'\u0915','\u0958',0},    // k kq
            {'\u0916','\u0959',0},    // K Kq
            {'\u0917','\u095a',0},    // g gq
            {'\u091c','\u095b',0},    // j jq
            {'\u0921','\u095c',0},    // D Dq
            {'\u0922','\u095d',0},    // B Bq
            {'\u092b','\u095e',0},    // P Pq
            {'\u092f','\u095f',0}    // y yq
        },
        //Sindhi   
        {  
            {'\u0907','\u0908',0},    // i I
            {'\u0909','\u090a',0},    // u U
            {'\u090f','\u0910',0},    // eN ez
            {'\u0913','\u0914',0},    // Oj Oq
            {'\u091f','\u0924',0},    // tG tn
            {'\u0920','\u0925',0},    // tvG tvn
            {'\u0921','\u0926',0},    // dG dn
            {'\u0922','\u0927',0},    // dvG dvn
            {'\u0923','\u0928',0},    // nG nn
            {'\u0930','\u0931',0},    // r rr
            {'\u0932','\u0933',0},    // l lZ
            {'\u0936','\u0937','\u0938',0},  // RZ Rx Rs
            {'\u093f','\u0940',0},    // z<sign> Z<sign>
            {'\u0941','\u0942',0},    // u<sign> U<sign>
            {'\u0947','\u0948',0},    // eN<sign> ez<sign>
            {'\u094b','\u094c',0},    // Oj<sign> Oq<sign>
            {'\u0915','\u0958',0},    // k kq
            {'\u0916','\u0959',0},    // K Kq
            {'\u0917','\u095a',0},    // g gq
            {'\u091c','\u095b',0},    // j jq
            {'\u0921','\u095c',0},    // D Dq
            {'\u0922','\u095d',0},    // B Bq
            {'\u092b','\u095e',0},    // P Pq
            {'\u092f','\u095f',0}    // y yq

        }
    };


    private char signVariants[][][] = {
    //Hindi
        {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // Z Zf ZQY ZSN
        },
    //Gujarati
        {
            {'\u0a81','\u0a82','\u0a83','\u0ac5','\u0acd','\u0abe',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0a81','\u0a82','\u0a83','\u0ac5',0}             // Z Zf ZQY ZSN
        },
    //Punjabi
        {
            {'\u0a01','\u0a02','\u0a03','\u0a45','\u0a4d','\u0a3e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0a01','\u0a02','\u0a03','\u0a45',0}             // Z Zf ZQY ZSN
        },
    //Malayalam
        {
            {'\u0d01','\u0d02','\u0d03','\u0d45','\u0d4d','\u0d3e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0d01','\u0d02','\u0d03','\u0d45',0}             // Z Zf ZQY ZSN
        },
    //Tamil
        {
            {'\u0b81','\u0b82','\u0b83','\u0bc5','\u0bcd','\u0bbe',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0b81','\u0b82','\u0b83','\u0bc5',0}             // Z Zf ZQY ZSN
        },
    //Telugu
        {
            {'\u0c01','\u0c02','\u0c03','\u0c45','\u0c4d','\u0c3e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0c01','\u0c02','\u0c03','\u0c45',0}             // Z Zf ZQY ZSN
        },
    //Kannada
        {
            {'\u0c81','\u0c82','\u0c83','\u0cc5','\u0ccd','\u0cbe',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0c81','\u0c82','\u0c83','\u0cc5',0}             // Z Zf ZQY ZSN
        },
    //Oriya
        {
            {'\u0b01','\u0b02','\u0b03','\u0b45','\u0b4d','\u0b3e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0b01','\u0b02','\u0b03','\u0b45',0}             // Z Zf ZQY ZSN
        },
    //Bengali
        {
            {'\u0981','\u0982','\u0983','\u09c5','\u09cd','\u09be',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0981','\u0982','\u0983','\u09c5',0}             // z Zf ZQY ZSN
        },
    //Assamese
        {
            {'\u0981','\u0982','\u0983','\u09c5','\u09cd','\u09be',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0981','\u0982','\u0983','\u09c5',0}             // z Zf ZQY ZSN
        },

    //Marathi
        {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // zc z\ zi z] z~ zP
            {'\u0901','\u0902','\u0903','\u0945',0}             // zc z\ zi z]
        },
    //Nepali
        {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Bodo
       {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Dogri
       {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Konkani
       {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Kashmiri
       {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Maithili
       {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // z  Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // z Zf ZQY ZSN
        },
    //Manipuri
       {
            {'\u0981','\u0982','\u0983','\u09c5','\u09cd','\u09be',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0981','\u0982','\u0983','\u09c5',0}             // z Zf ZQY ZSN
        },

    //Sanskrit
        {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // Z Zf ZQY ZSN
        },    
    //Sindhi   
        {
            {'\u0901','\u0902','\u0903','\u0945','\u094d','\u093e',0},    // Z Zf ZQY ZSN Z~ ZP
            {'\u0901','\u0902','\u0903','\u0945',0}             // Z Zf ZQY ZSN
        }
    };

    private int minOfThree(int a, int b, int c) { if (b < a) a = b; if (c < a) a = c; return a; }

    // ========================== Trie Walker ==========================

    private int skip(int k, int pos) {
        // skip k sibling subtrees starting at pos; returns position after them
        for (int i = 0; i < k; i++)
            pos = skipSubtree(pos);
        return pos;
    }

    private int skipSubtree(int pos) {
        // skip one complete subtree (header + all descendants); returns position after
        if (pos >= trieData.length) return pos;
        byte nc = trieData[pos];
        pos += 1 + nc;
        for (int j = 0; j < nc; j++)
            pos = skipSubtree(pos);
        return pos;
    }

    private byte[] growArray(byte arr[], int increament){
        byte byteArr[] = null;

        if(arr==null)
            return new byte[increament];

        int oldlen = arr.length;
        byteArr = new byte[oldlen];
        System.arraycopy(arr,0,byteArr,0,oldlen);
        arr = new byte[oldlen+increament];
        System.arraycopy(byteArr,0,arr,0,oldlen);
        return arr;
    }

    // ========================== Collect Words from Offset ==========================

    private void collectFrom(String prefix, int pos, int target, TokenList tl) {
        // jump to the target child subtree, then collect all words
        pos = skip(target, pos + 1 + trieData[pos]);
        collectWords(prefix, pos, tl);
    }

    private void collectWords(String prefix, int pos, TokenList tl) {
        byte nc = trieData[pos];
        for (int i = 0; i < nc; i++) {
            if (tl.count >= tl.capacity) return;

            int pos2 = skip(i, pos + 1 + nc);

            if (trieData[pos + i + 1] < 0 && trieData[pos2] == 0) {
                tl.items[tl.count++] = prefix + (char) (trieData[pos + i + 1] + 128);
            } else if (trieData[pos + i + 1] < 0 && trieData[pos2] != 0) {
                tl.items[tl.count++] = prefix + (char) (trieData[pos + i + 1] + 128);
                collectWords(tl.items[tl.count - 1], pos2, tl);
            } else {
                collectWords(prefix + (char) trieData[pos + i + 1], pos2, tl);
            }
        }
    }

    private int langOffset(int lang) {
        switch (lang) {
            case 1:  return 2688;   // Gujarati
            case 2:  return 2560;   // Punjabi
            case 3:  return 3328;   // Malayalam
            case 4:  return 2944;   // Tamil
            case 5:  return 3072;   // Telugu
            case 6:  return 3200;   // Kannada
            case 7:  return 2816;   // Oriya
            case 8:
            case 9:  return 2432;   // Bengali & Assamese
            case 17: return 2432;   // Manipuri
            case 0:  // Hindi, Marathi, Nepali, Bodo, Dogri, Konkani, Kashmiri, Maithili, Sanskrit, Sindhi, Urdu, Santali
            default: return 2304;
        }
    }

    private char[] getSigns(int pos, int lang) {
        if (pos > 1 || lang >= signVariants.length) return null;
        return signVariants[lang][pos];
    }

    private MatchState lookupExact(String keyWord, byte[] data) {
        // Walk trie to check exact word exists; fills state pointing to last node
        if (!offsetsByChar.containsKey(keyWord.charAt(0) + ""))
            return null;

        int pos = (Integer) offsetsByChar.get(keyWord.charAt(0) + "");
        MatchState mp = new MatchState(pos, false);

        for (int i = 1; i < keyWord.length(); i++) {
            if (keyWord.charAt(i) == ':') continue;
            String c = keyWord.charAt(i) + "";
            mp = matchChar(c, mp.position, data);
            if (mp == null) return null;   // prefix not in dictionary
        }

        if (mp.matched)
            return mp;

        return null;   // was just a prefix, not a complete word
    }

    private MatchState walkPath(String keyWord, byte[] data) {
        // Trie walk that also accepts a prefix which is not a complete word
        int pos = (Integer) offsetsByChar.get(keyWord.charAt(0) + "");
        MatchState mp = new MatchState(pos, false);

        for (int i = 1; i < keyWord.length(); i++) {
            if (keyWord.charAt(i) == ':') continue;
            String c = keyWord.charAt(i) + "";
            mp = matchChar(c, mp.position, data);
            if (mp == null) return null;
        }

        return mp;
    }

    private String dictPath(int lang) {
        switch (lang) {
            case 1:  return "maps_fi/Gujarati_Words-Dict_FI";
            case 2:  return "maps_fi/Punjabi_Words-Dict_FI";
            case 3:  return "maps_fi/Malayalam_Words-Dict_FI";
            case 4:  return "maps_fi/Tamil_Words-Dict_FI";
            case 5:  return "maps_fi/Telugu_Words-Dict_FI";
            case 6:  return "maps_fi/Kannada_Words-Dict_FI";
            case 7:  return "maps_fi/Oriya_Words-Dict_FI";
            case 8:  return "maps_fi/Bengali_Words-Dict_FI";
            case 9:  return "maps_fi/Assamese_Words-Dict_FI";
            case 10: return "maps_fi/Marathi_Words-Dict_FI";
            case 11: return "maps_fi/Nepali_Words-Dict_FI";
            case 12: return "maps_fi/Bodo_Words-Dict_FI";
            case 13: return "maps_fi/Dogri_Words-Dict_FI";
            case 14: return "maps_fi/Konkani_Words-Dict_FI";
            case 15: return "maps_fi/Kashmiri_Words-Dict_FI";
            case 16: return "maps_fi/Maithili_Words-Dict_FI";
            case 17: return "maps_fi/Manipuri_Words-Dict_FI";
            case 18: return "maps_fi/Sanskrit_Words-Dict_FI";
            case 19: return "maps_fi/Sindhi_Words-Dict_FI";
            case 20: return "maps_fi/Urdu_Words-Dict_FI";
            case 21: return "maps_fi/Santali_Words-Dict_FI";
            case 0:
            default: return "maps_fi/Hindi_Words-Dict_FI";
        }
    }

    // ========================== Main Functions ==========================

    int  editDistance(String str1, String str2) {
        int l1 = str1.length();
        int l2 = str2.length();
        if (l1 == 0) return l2;
        if (l2 == 0) return l1;

        int d[][] = new int[str1.length() + 1][str2.length() + 1];
        int i, j;
        char c1;

        for (i = 0; i <= l1; i++)
            d[i][0] = i;
        for (i = 0; i <= l2; i++)
            d[0][i] = i;
        for (i = 1; i <= l1; i++) {
            c1 = str1.charAt(i - 1);
            for (j = 1; j <= l2; j++)
                d[i][j] = minOfThree(d[i - 1][j] + 1, d[i][j - 1] + 1,
                        (c1 == str2.charAt(j - 1)) ? d[i - 1][j - 1] + 0 : d[i - 1][j - 1] + 1);
        }
        return d[l1][l2];
    }

    // ========================== Trie Character Matcher ==========================

    MatchState matchChar(String key, int pos, byte[] data) {
        trieData = data;

        boolean nodeFound = false;
        boolean terminal = false;

        int mark = pos;

        byte keyCode[] = key.getBytes();

        int i = 0;
        while ((i < keyCode.length) && (mark < data.length)) {
            // Read node header at mark: [childCount][char1][char2]...
            int nc = mark;
            int childCount = data[nc++];

            nodeFound = false;

            for (int j = 0; j < childCount && nc < data.length; j++) {
                if ((data[nc] == keyCode[i]) || (data[nc] < 0 && (data[nc] + 128) == keyCode[i])) {
                    // Character matched — descend into this child's subtree
                    i++;
                    nodeFound = true;
                    mark = skip(j, nc + childCount - j);

                    if (i == keyCode.length) {
                        // a negative byte marks the last letter of a complete word
                        terminal = (data[nc] + 128) == keyCode[i - 1];
                    }
                    break;
                }

                nc++;
            }

            // If no child matched -> dead end
            if (!nodeFound)
                break;
        }

        if (nodeFound && i == keyCode.length)
            return new MatchState(mark, terminal);
        else
            return null;
    }

    // ========================== Suggestions with BFS ==========================

    ArrayList suggest(byte[] data, int edist, String str, String word, int lang, int limit) {
        // BFS over the trie, allowing sign insertions and letter-variant substitutions
        trieData = data;
        ArrayList suggestions = new ArrayList();
        MatchState mp2 = new MatchState(0, false);
        LinkedList queue = new LinkedList();

        if (!offsetsByChar.containsKey(str)) return null;

        int pos1 = (Integer) offsetsByChar.get(str);
        MatchState mp1 = new MatchState(pos1, false);

        RuleEntry entry1 = new RuleEntry(str, 1, false, mp1);
        int limit1 = limit;
        NodeOffset no = new NodeOffset(entry1, limit1);

        queue.add(no);

        while (!queue.isEmpty()) {
            no = (NodeOffset) queue.remove();
            RuleEntry entry = no.entry;
            int cost = no.offset;

            if (entry == null) continue;
            if (entry.count >= word.length()) continue;
            if (entry.state.position >= trieData.length) continue;

            int nc = trieData[entry.state.position];
            int nc1 = nc;

            if (nc1 == 0) continue;

            char sub_str[] = null;

            if( entry.count < word.length() && 
               (isWordChar(entry.text.charAt(entry.text.length() - 1), lang) && isWordChar(word.charAt(entry.count), lang))){

                sub_str = getSigns(0, lang); // sign insertion

            }else if(entry.count < word.length() &&
                    (!isWordChar(entry.text.charAt(entry.text.length() - 1), lang) && isWordChar(word.charAt(entry.count), lang))){

                sub_str = getSigns(1, lang); // vowel sign insertion

            }

            //Half a vowel insertion
            if(sub_str!=null) {

                for (char ch : sub_str){

                   if(ch == '\u0000')
                        break;

                    String new_word = "";
                    int edist1 = 1;

                    if ((ch - langOffset(lang)) == 62) edist1 += 1;

                    new_word += (char) (ch - langOffset(lang));

                    for (int i = 0; i < nc1; i++) {
                        if (!(data[i + entry.state.position + 1] == new_word.getBytes()[0]
                                || (data[i + entry.state.position + 1] < 0 &&
                                (data[i + entry.state.position + 1] + 128 == new_word.getBytes()[0]))))
                            continue;

                        if (trieData[entry.state.position + i + 1] < 0) {

                            str = entry.text + (char) (trieData[entry.state.position + i + 1] + 128);

                            int pos = skip(i, entry.state.position + 1 + nc1);

                            mp1 = new MatchState(pos, true);

                            entry1 = new RuleEntry(str, entry.count, false, mp1);

                            no = new NodeOffset(entry1, (cost + edist1));
                            queue.add(no);
                            break;

                        } else {

                            str = entry.text + (char) trieData[entry.state.position + i + 1];

                            int pos = skip(i, entry.state.position + 1 + nc1);

                            mp1 = new MatchState(pos, false);
                            entry1 = new RuleEntry(str, entry.count, false, mp1);
                            no = new NodeOffset(entry1, (cost + edist1));
                            queue.add(no);
                            break;
                        }
                    }
                }
            }

            int edist1 = 0;

            char alt[] = findGroup(word.charAt(entry.count), lang);

            if(alt!=null){

                for (char ch : alt) {

                    if(ch=='\u0000')
                        break;

                    String new_word = "";

                    if (ch == word.charAt(entry.count)) {
                        edist1 = 0;
                    }else{
                        edist1 = 1;
                    }

                    new_word = (char)(ch - langOffset(lang))+"";

                    for (int i = 0; i < nc1; i++) {

                        if (!(data[i + entry.state.position + 1] == new_word.getBytes()[0]
                                || (data[i + entry.state.position + 1] < 0 &&
                                (data[i + entry.state.position + 1] + 128 == new_word.getBytes()[0])))) {
                            continue;
                        }
                        int entry_count = entry.count + 1;

                        if (entry_count == word.length()){
                            if(trieData[entry.state.position + i + 1]<0){
                                str  = entry.text + (char)((byte)trieData[entry.state.position + i + 1]+128);
                                entry1 = new RuleEntry(str, entry.count, false, mp1);
                                no = new NodeOffset(entry1,(cost+edist1));
                                suggestions.add(no);
                            }else{
                                str  = entry.text + (char)(trieData[entry.state.position + i + 1]);
                                int pos = skip(i,entry.state.position+1+nc1);
                                int nc2 = trieData[pos];
                                String strx = str;
                                sub_str = null;

                                if(isWordChar(new_word.charAt(0), lang))
                                    sub_str  = getSigns(0, lang);   // Vowel Sign insertion
                                else
                                    sub_str  = getSigns(1, lang);   // Vowel Sign insertion 

                                if(sub_str!=null) {

                                    for (char ch1 : sub_str) {

                                        if(ch1 == '\u0000')
                                            break;

                                        str = strx;
                                        int signCost = cost + edist1;
                                        new_word = "";
                                        new_word = (char)(ch1 - langOffset(lang))+"";

                                        if ((ch1 - langOffset(lang)) == 62) signCost += 2;
                                        else signCost++;

                                        for (int j = 0; j < nc2; j++) {

                                            if (!(data[j + pos + 1] == new_word.getBytes()[0] || (data[j + pos + 1] < 0 && (data[j + pos + 1] + 128 == new_word.getBytes()[0])))) {
                                                continue;
                                            }

                                            if(trieData[pos + j + 1]<0){
                                                str  = str + (char)((byte)trieData[pos + j + 1]+128);
                                                entry1 = new RuleEntry(str, entry.count, false, mp1);
                                                no = new NodeOffset(entry1,signCost);
                                                suggestions.add(no);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }else{
                            if(trieData[entry.state.position + i + 1]<0){
                                str  = entry.text + (char)((byte)trieData[entry.state.position + i + 1]+128);
                                int pos = skip(i,entry.state.position+1+nc1);
                                mp1 = new MatchState(pos,true);
                            }else{
                                str  = entry.text + (char)(trieData[entry.state.position + i + 1]);
                                int pos = skip(i,entry.state.position+1+nc1);
                                mp1 = new MatchState(pos,false);
                            }

                            entry1 = new RuleEntry(str,entry_count,false,mp1);

                            no = new NodeOffset(entry1,(cost+edist1));

                            queue.add(no);
                            break;
                        }
                    }
                }
            }else{
                String new_word = "";

                new_word += (char) (word.charAt(entry.count) - langOffset(lang));

                for (int i = 0; i < nc1; i++) {

                    if (!(data[i + entry.state.position + 1] == new_word.getBytes()[0] ||
                            (data[i + entry.state.position + 1] < 0 && (data[i + entry.state.position + 1] + 128 == new_word.getBytes()[0])))) {
                        continue;
                    }

                    int entry_count = entry.count + 1;

                    if (entry_count == word.length()){

                        if(trieData[entry.state.position + i + 1]<0){
                            str  = entry.text + (char)((byte)trieData[entry.state.position + i + 1]+128);
                            entry1 = new RuleEntry(str,entry.count,false,mp1);
                            no = new NodeOffset(entry1,cost);
                            suggestions.add(no);
                        }else{
                            str  = entry.text + (char)(trieData[entry.state.position + i + 1]);
                            int pos = skip(i,entry.state.position+1+nc1);
                            byte nc2 = trieData[pos];
                            String strx = str;
                            sub_str = null;
                            if(isWordChar(new_word.charAt(0), lang))
                                sub_str = getSigns(0, lang);   // Vowel Sign insertion
                            else
                                sub_str = getSigns(1, lang);   // Vowel Sign insertion

                            if(sub_str!=null) {

                                for (char ch1 : sub_str) {

                                    if( ch1 == '\u0000' )
                                        break;

                                    edist1 = 1;
                                    new_word = "";
                                    new_word = (char)(ch1 - langOffset(lang))+"";

                                    if ((ch1 - langOffset(lang)) == 62) edist1 += 1;

                                    for (int j = 0; j < nc2; j++) {

                                        if (!(data[j + pos + 1] == new_word.getBytes()[0] ||
                                                (data[j + pos + 1] < 0 &&
                                                (data[j + pos + 1] + 128 == new_word.getBytes()[0])))) {
                                            continue;
                                        }

                                        if(trieData[pos + j + 1]<0){
                                            str  = strx + (char)((byte)trieData[pos + j + 1]+128);
                                            entry1 = new RuleEntry(str,entry.count,false,mp1);
                                            no = new NodeOffset(entry1,(cost+edist1));
                                            suggestions.add(no);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }else{
                        if(trieData[entry.state.position + i + 1]<0){
                            str = entry.text + (char)((byte)trieData[entry.state.position + i + 1]+128);
                            int pos = skip(i,entry.state.position+1+nc1);
                            mp1 = new MatchState(pos,true);
                        }else{
                            str = entry.text + (char)(trieData[entry.state.position + i + 1]);
                            int pos = skip(i,entry.state.position+1+nc1);
                            mp1 = new MatchState(pos,false);
                        }

                        entry1 = new RuleEntry(str,entry_count,false,mp1);
                        no = new NodeOffset(entry1,cost);
                        queue.add(no);
                        break;
                    }
                }
            }

        }

        return suggestions;
    }

    // ========================== Transliterate (next words) ==========================

    String[] transliterate(String input, int maxWords, byte[] trie) {
        trieData = trie;
        TokenList tl = new TokenList(0, maxWords);

        if (input.length() == 0) return null;
        if (!offsetsByChar.containsKey(input.charAt(0) + "")) return null;

        MatchState mp = (input.length() == 1) ?
                new MatchState((Integer) offsetsByChar.get(input), false) :
                walkPath(input, trie);

        if (mp == null) return null;
        if (trieData[mp.position] == 0) return null;   // leaf/terminal

        if (mp.matched)
            tl.items[tl.count++] = input;

        byte nc = trieData[mp.position];
        String word[] = new String[nc];
        for (int m = 0; m < nc; m++) word[m] = input;

        for (int i = 0; i < nc && tl.count < maxWords; i++) {
            if (mp.position + i + 1 >= trieData.length ||
                trieData[mp.position + i + 1] >= 0) continue;  // non-terminal, pass 2
            int child = skip(i, mp.position + nc + 1);
            if (trieData[child] == 0) {
                tl.items[tl.count++] = input + (char) (trieData[mp.position + i + 1] + 128);
            } else if (trieData[child] != 0) {
                tl.items[tl.count++] = input + (char) (trieData[mp.position + i + 1] + 128);
                collectFrom(tl.items[tl.count - 1], mp.position, i, tl);
            }
        }

        for (int i = 0; i < nc && tl.count < maxWords; i++) {
            if (mp.position + i + 1 >= trieData.length ||
                trieData[mp.position + i + 1] < 0) continue;
            word[i] += (char) trieData[mp.position + i + 1];
            collectFrom(word[i], mp.position, i, tl);
        }

        int cn = 0;
        for (int i = 0; i < maxWords && tl.items[i] != null; i++) cn++;

        String result1[] = new String[cn];
        for (int i = 0; i < maxWords; i++) {
            if (tl.items[i] != null)
                result1[i] = tl.items[i];
            else
                break;
        }
        return result1;
    }

    // ========================== Helpers ==========================

    char[] findGroup(char c, int pos) {
        if (pos >= letterVariants.length) return null;
        for (int i = 0; i < letterVariants[pos].length; i++)
            for (int j = 0; j < letterVariants[pos][i].length; j++)
                if (c == letterVariants[pos][i][j])
                    return letterVariants[pos][i];
        return null;
    }

    public boolean isWordChar(int c, int lang) {
        c &= 127;
        switch (lang) {
            case 0: case 10: case 11: case 12:
            case 13: case 14: case 15: case 16: case 18:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 1:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 2:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 3:
                return (c >= 21 && c <= 60);
            case 4:
                return (c >= 21 && c <= 60);
            case 5:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 6:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 7:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 8:
            case 17:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95);
            case 9:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95)
                    || (c >= 112 && c <= 113);
            case 19:
                return (c >= 21 && c <= 60) || (c >= 88 && c <= 95)
                    || (c >= 121 && c <= 127);
            default:
                return false;
        }
    }

    boolean  isKnown(byte[] data, int edist, String str, String word, int lang) {
        trieData = data;
        MatchState mp2 = new MatchState(0, false);
        MatchState mp = lookupExact(str, data);
        return mp != null;
    }

    int matchKind(String word, byte[] data) {
        MatchState mp = new MatchState(0, false);
        for (int i = 0; i < word.length(); i++) {
            if (word.charAt(i) == ':') continue;
            String c = word.charAt(i) + "";
            mp = matchChar(c, mp.position, data);
            if (mp == null) return 0;   // not found
        }
        return mp.matched ? 2 : 1;      // 2=complete, 1=prefix only
    }

    byte[] readAll(InputStream is, boolean flag){
        byte bytes[] = null;
        byte temp[];
        
        try{
            int size = is.available();
            temp = new byte[size > 0 ? size : 4096];
            
            bytes = new byte[size];

            int total = 0;
            int readed;

            while((readed = is.read(temp,0,temp.length))>0){
         
                if(bytes.length < (total + readed)){
                    bytes = growArray(bytes,(total + readed) - bytes.length);
                }
                System.arraycopy(temp,0,bytes,total,readed);
                total += readed;
            }

         } catch(IOException ex){
            ex.printStackTrace();
         } finally {
             if(is != null) {
                 try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;

    }

    public void loadDict(int lang) {
        offsetsByChar.clear();
        String path = dictPath(lang);
        InputStream is = getClass().getResourceAsStream(path);
        byte[] data = readAll(is, false);

        for (int i = 0; i < data.length; i++) {

            char id = (char) data[i];

            if(data[i] == '\r' && data[i+1] == '\n'){
                i += 1;
                continue;
            }

            String offset = "";
            i += 2;

            while(data[i] != '\r'){
                if( data[i+1] == '\n'){
                    break;
                }
                offset += (char)data[i];
                i++;
            }

            i++;

            if(offset.length()>0)
                offsetsByChar.put(id+"", Integer.valueOf(offset));
        }
    }

}
