// Stand-in for the Pangle SDK's JProtect marker annotation (marks methods for its obfuscator; no behaviour).
package com.bytedance;

public @interface JProtect {
}
