package rma.swing;
