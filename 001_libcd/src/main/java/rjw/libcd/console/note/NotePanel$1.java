package rjw.libcd.console.note;
