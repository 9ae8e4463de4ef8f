/*
 * Class with no fields or methods; it has only the default constructor.
 */
package com.pelrolin.dogbotutil;

public class Util
{
}
