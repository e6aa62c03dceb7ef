// Stand-in for the camera SDK's native data class (the maker's library is not available): only the fields this code uses.
package com.arcsoft.upns;

public class Ret_AllEmailAvailable {
}
