package hec.heclib.util;

// ----------------------------------------------------------------------------
//	CLASS Unit$ACCESS TAG
//	- tag for access member privilege for outer class's private member
// ----------------------------------------------------------------------------
class Unit$AccessTag { 	
}
