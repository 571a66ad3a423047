package rma.stats.bootstrap;
