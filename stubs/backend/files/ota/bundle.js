// The JS bundle of the stand-in OTA update.
console.log("test24 OTA update 1");
